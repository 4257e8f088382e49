/*
 * Holds a single mutable label string, null until assigned.
 */
package com.mr.android.state;

public final class Label {
    public String label;
}
