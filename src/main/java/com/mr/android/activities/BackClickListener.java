/*
 * Click handler that runs the channel activity's back behaviour and then replaces the transition
 * with the close enter and exit animations.
 */
package com.mr.android.activities;

import android.view.View;

import com.mr.android.R;

final class BackClickListener implements View.OnClickListener {
    final ChannelActivity activity;

    BackClickListener(final ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    public final void onClick(final View view) {
        activity.onBackPressed();
        activity.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }
}
