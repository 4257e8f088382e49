/*
 * Posted by ChannelImageTarget after a cover is set on the cached or resumed path; it makes the
 * background and cover image views visible again.
 */
package com.mr.android.activities;

import android.view.View;

final class ShowViewsRunnable implements Runnable {
    final ChannelImageTarget parent;

    ShowViewsRunnable(final ChannelImageTarget ct) {
        parent = ct;
    }

    public final void run() {
        parent.activity.bgImage.setVisibility(View.VISIBLE);
        parent.activity.coverImage.setVisibility(View.VISIBLE);
    }
}
