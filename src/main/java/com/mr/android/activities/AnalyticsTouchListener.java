/*
 * Touch handler for the channel screen's share button. Pressing it selects the button, asks the
 * activity to prepare the share image and logs a SHARE analytics event. Releasing it clears the
 * selection.
 */
package com.mr.android.activities;

import android.view.MotionEvent;
import android.view.View;

import analytics.shellanoo.com.analytics.AnalyticsTracker;
import analytics.shellanoo.com.analytics.events.EventBuilder;

import com.mr.android.MRApplication;
import com.mr.android.analytics.AnalyticsEvents;

final class AnalyticsTouchListener implements View.OnTouchListener {
    final ChannelActivity activity;

    AnalyticsTouchListener(final ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    /**
     * Same press handling as PressHighlightTouchListener, but it passes false to prepareShareImage.
     */
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.shareButton.setSelected(true);
            activity.prepareShareImage(false);
            // One SHARE event a press.
            AnalyticsTracker.track(new EventBuilder(AnalyticsEvents.SHARE, MRApplication.getInstance()).build());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            activity.shareButton.setSelected(false);
        }
        // Returning true consumes every touch event, so the view's own click handling does not
        // run. Actions other than down and up, such as ACTION_CANCEL, leave the selected state as
        // it is.
        return true;
    }
}
