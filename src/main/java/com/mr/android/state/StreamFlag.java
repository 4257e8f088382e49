/*
 * Holds one mutable enabled flag, set at construction.
 */
package com.mr.android.state;

public final class StreamFlag {
    public boolean enabled;

    public StreamFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
