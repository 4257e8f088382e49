package com.mr.android.activities;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

/**
 * Captures the loadShareImage arguments so the call can be posted and run later.
 */
final class LoadImageRunnable implements Runnable {
    final Callback callback;
    final ImageView imageView;
    final ChannelActivity activity;
    final String url;

    LoadImageRunnable(final ChannelActivity ca, final ImageView iv, final String s, final Callback cb) {
        activity = ca;
        imageView = iv;
        url = s;
        callback = cb;
    }

    public final void run() {
        ChannelActivity.loadShareImage(activity, imageView, url, callback);
    }
}
