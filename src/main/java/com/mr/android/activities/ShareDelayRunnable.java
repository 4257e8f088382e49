/*
 * Delayed step of ShareImageTask that asks ChannelActivity to clear its share-in-progress state.
 */
package com.mr.android.activities;

final class ShareDelayRunnable implements Runnable {
    final ShareImageTask parent;

    ShareDelayRunnable(final ShareImageTask sit) {
        parent = sit;
    }

    public final void run() {
        ChannelActivity.resetShareInProgress(parent.activity);
    }
}
