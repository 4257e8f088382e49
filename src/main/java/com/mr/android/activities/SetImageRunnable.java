/*
 * Puts a bitmap into the cover view, then schedules ResetViewRunnable 200 ms later so the images
 * fade in after the new picture is set.
 */
package com.mr.android.activities;

import android.graphics.Bitmap;

final class SetImageRunnable implements Runnable {
    final Bitmap bitmap;
    final ChannelActivity activity;

    SetImageRunnable(final ChannelActivity ca, final Bitmap b) {
        activity = ca;
        bitmap = b;
    }

    public final void run() {
        activity.coverImage.setImage(bitmap);
        activity.coverImage.postDelayed(new ResetViewRunnable(this), 200L);
    }
}
