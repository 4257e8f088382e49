/*
 * Logs a scroll analytics event when the user starts dragging the channel grid with a finger. It
 * uses the fragment's currentType to choose which tracked flag to check and set.
 */
package com.mr.android.browse;

import android.widget.AbsListView;

import com.mr.android.MRApplication;
import com.mr.android.analytics.AnalyticsEvents;
import com.mr.android.libraries.PlayerState;

import analytics.shellanoo.com.analytics.AnalyticsTracker;
import analytics.shellanoo.com.analytics.events.EventBuilder;

final class ScrollTracker implements AbsListView.OnScrollListener {
    final ChannelGridFragment owner;

    ScrollTracker(ChannelGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The scroll event is tracked only once per page type.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            if (!owner.moodsTracked && owner.currentType == PlayerState.MOODS) {
                owner.moodsTracked = true;
                AnalyticsTracker.track(new EventBuilder(AnalyticsEvents.SCROLL, MRApplication.getInstance()).build());
            } else if (!owner.trendingTracked && owner.currentType == PlayerState.GENRES) {
                owner.trendingTracked = true;
                AnalyticsTracker.track(new EventBuilder(AnalyticsEvents.SCROLL, MRApplication.getInstance()).build());
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
