/*
 * Picasso target that receives the channel cover bitmap and routes it one of two ways. A fresh
 * load on a screen that is not resuming the last played item hides the background and cover views
 * and hands blurring to a background thread. A memory-cache hit or a resumed screen blurs right
 * away and posts ShowViewsRunnable to reveal the views. A failed load retries the cover URL at
 * high priority into the activity's imageTarget.
 */
package com.mr.android.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mr.android.libraries.AppUtils;
import com.mr.android.libraries.BlurTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class ChannelImageTarget implements Target {
    final ChannelActivity activity;

    ChannelImageTarget(final ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    public final void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom loadedFrom) {
        // The LoadedFrom name is compared by text, so only MEMORY counts as a cache hit, and
        // NETWORK or DISK loads take this branch.
        if (!activity.resumeLastPlayed && !loadedFrom.name().equalsIgnoreCase("MEMORY")) {
            if (activity.hasCoverImage()) {
                activity.bgImage.setImage(bitmap);
            }
            activity.bgImage.setVisibility(View.GONE);
            activity.coverImage.setVisibility(View.GONE);
            // Fresh loads are processed off the UI thread
            new Thread(new BitmapBlurRunnable(this, bitmap)).start();
        } else {
            Bitmap finalBitmap = bitmap;
            if (activity.hasCoverImage()) {
                activity.bgImage.setImage(bitmap);
                finalBitmap = new BlurTransformation(activity).blur(bitmap);
            }
            activity.coverImage.setImage(finalBitmap);
            // The 1 ms post makes the views visible only after the setImage call above has been
            // handled.
            activity.coverImage.postDelayed(new ShowViewsRunnable(this), 1L);
        }
    }

    public final void onBitmapFailed(Drawable errorDrawable) {
        Picasso.with(activity).load(AppUtils.toImageUrl(activity.coverImageUrl)).priority(Picasso.Priority.HIGH).into(activity.imageTarget);
    }

    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
