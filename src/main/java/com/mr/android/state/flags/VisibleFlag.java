/*
 * Holds one mutable visible flag, false until set.
 */
package com.mr.android.state.flags;

public final class VisibleFlag {
    public boolean visible;
}
