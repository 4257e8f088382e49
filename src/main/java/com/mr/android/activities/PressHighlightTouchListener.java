/*
 * Touch handler for the Instagram button. Pressing it selects the button and asks the activity to
 * prepare the share image with true. Releasing it clears the selection.
 */
package com.mr.android.activities;

import android.view.MotionEvent;
import android.view.View;

final class PressHighlightTouchListener implements View.OnTouchListener {
    final ChannelActivity activity;

    PressHighlightTouchListener(final ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.instagramButton.setSelected(true);
            activity.prepareShareImage(true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            activity.instagramButton.setSelected(false);
        }
        // Returning true consumes the whole gesture, so the button's own click handling does not
        // run.
        return true;
    }
}
