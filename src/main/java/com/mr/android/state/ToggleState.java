/*
 * Holds one mutable active flag, given at construction.
 */
package com.mr.android.state;

public final class ToggleState {
    public boolean active;

    public ToggleState(boolean active) {
        this.active = active;
    }
}
