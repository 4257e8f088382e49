/*
 * Background work started by ChannelImageTarget for a freshly loaded cover. It blurs the bitmap
 * when the activity has a cover image, otherwise passes it unchanged, and in both cases hands the
 * result to ChannelActivity.postCoverBitmap.
 */
package com.mr.android.activities;

import android.graphics.Bitmap;

import com.mr.android.libraries.BlurTransformation;

final class BitmapBlurRunnable implements Runnable {
    final Bitmap bitmap;
    final ChannelImageTarget parent;

    BitmapBlurRunnable(final ChannelImageTarget ct, final Bitmap bm) {
        parent = ct;
        bitmap = bm;
    }

    public final void run() {
        if (parent.activity.hasCoverImage()) {
            // The blur can run here because ChannelImageTarget starts this runnable on its own
            // Thread, not on the UI thread.
            Bitmap bitmapCopy = new BlurTransformation(parent.activity).blur(bitmap);
            ChannelActivity.postCoverBitmap(parent.activity, bitmapCopy);
        } else {
            ChannelActivity.postCoverBitmap(parent.activity, bitmap);
        }
    }
}
