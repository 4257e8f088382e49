/*
 * Picasso callback for the share image load. Success and error both start a ShareImageTask, so
 * sharing goes ahead whether or not the picture loaded.
 */
package com.mr.android.activities;

import com.squareup.picasso.Callback;

final class ShareImageCallback implements Callback {
    final ChannelActivity activity;

    ShareImageCallback(final ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    public final void onSuccess() {
        new ShareImageTask(activity).execute();
    }

    public final void onError() {
        new ShareImageTask(activity).execute();
    }
}
