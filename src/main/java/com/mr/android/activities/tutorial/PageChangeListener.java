/*
 * Page listener installed on the splash's circle indicator. It forwards each callback to the
 * activity's optional pageChangeListener. On selection, it also records the position in the
 * adapter and toggles the next button.
 */
package com.mr.android.activities.tutorial;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SplashActivity activity;

    public PageChangeListener(final SplashActivity splashActivity) {
        activity = splashActivity;
    }

    public final void onPageSelected(final int position) {
        if (activity.pageChangeListener != null) {
            activity.pageChangeListener.onPageSelected(position);
        }
        if (activity.pagerAdapter != null) {
            activity.pagerAdapter.currentPosition = position;
        }
        // The adapter has six pages, indexes 0 to 5. Position 5 is the last page and hides the
        // next button, while position 4 keeps it visible.
        if (position < 5) {
            activity.nextButton.setVisibility(View.VISIBLE);
        } else {
            activity.nextButton.setVisibility(View.INVISIBLE);
        }
    }

    public final void onPageScrollStateChanged(final int state) {
        if (activity.pageChangeListener != null) {
            activity.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        if (activity.pageChangeListener != null) {
            activity.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
}
