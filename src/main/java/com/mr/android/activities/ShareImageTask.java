/*
 * Builds and launches a share of the channel's share cover. onPreExecute runs on the UI thread and
 * captures the share_cover view's drawing cache into activity.coverBitmap. doInBackground writes
 * that bitmap to a file and returns its Uri, or null. onPostExecute schedules the
 * share-in-progress reset and, when a Uri exists, opens a chooser with a PNG SEND intent and a
 * caption.
 */
package com.mr.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.mr.android.R;
import com.mr.android.libraries.AppUtils;
import com.mr.android.libraries.PrefsHelper;

import java.io.File;

final class ShareImageTask extends AsyncTask {
    final ChannelActivity activity;

    ShareImageTask(final ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    protected final Object doInBackground(final Object[] params) {
        Uri imageUri = null;
        // Null comes back when no bitmap was captured or the save returned no file; onPostExecute
        // then shares nothing.
        if (activity.coverBitmap != null) {
            // The name ends in the current time in whole seconds. For example, 1700000000123 ms
            // gives tmp_file1700000000.
            File outFile = AppUtils.saveBitmapToFile(activity, activity.coverBitmap, "tmp_file" + (System.currentTimeMillis() / 1000L));
            if (outFile != null) {
                imageUri = Uri.fromFile(outFile);
            }
        }
        return imageUri;
    }

    protected final void onPostExecute(final Object result) {
        Uri imageUri = (Uri) result;
        // resetShareInProgress is scheduled one second later even when nothing is shared.
        new Handler().postDelayed(new ShareDelayRunnable(this), 1000L);
        if (imageUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setType("image/png");
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.putExtra("android.intent.extra.STREAM", imageUri);
            String title = PrefsHelper.getString(activity, "K_LAST_PLAYED_SONG_TITLE", "");
            String artist = PrefsHelper.getString(activity, "K_LAST_PLAYED_SONG_ARTIST", "");
            // The song caption needs both a title and an artist. If either is empty, the caption
            // names the last channel instead.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(artist)) {
                shareIntent.putExtra("android.intent.extra.TEXT", String.format(activity.getString(R.string.comment_share), title, artist));
            } else {
                shareIntent.putExtra("android.intent.extra.TEXT", String.format(activity.getString(R.string.comment_share_unknown), PrefsHelper.getString(activity, "K_LAST_CHANNEL", "")));
            }
            // The intent is bound to the Instagram package only when the stored flag says
            // Instagram exists and shareAnimated is set.
            if (PrefsHelper.getBoolean(activity, "K_INSTAGRAM_IS_EXISTED") && activity.shareAnimated) {
                shareIntent.setPackage("com.instagram.android");
            }
            try {
                activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } catch (Exception e) {
                // If the chooser cannot start, the Instagram flag is cleared so that later shares
                // are not bound to that package.
                PrefsHelper.putBoolean(activity, "K_INSTAGRAM_IS_EXISTED", false);
                e.printStackTrace();
            }
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        View shareCover = activity.findViewById(R.id.share_cover);
        shareCover.setDrawingCacheEnabled(true);
        shareCover.buildDrawingCache();
        // The view is read here on the UI thread, so doInBackground works only from the captured
        // bitmap.
        activity.coverBitmap = shareCover.getDrawingCache();
    }
}
