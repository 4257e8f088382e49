/*
 * Second step of SetImageRunnable: when its 200 ms delay ends, it asks ChannelActivity to fade the
 * images in.
 */
package com.mr.android.activities;

final class ResetViewRunnable implements Runnable {
    final SetImageRunnable parent;

    ResetViewRunnable(final SetImageRunnable sir) {
        parent = sir;
    }

    public final void run() {
        ChannelActivity.fadeInImages(parent.activity);
    }
}
