/*
 * Moves the tutorial pager forward one page on each click, but only once the pager exists and the
 * splash fade-in has finished.
 */
package com.mr.android.activities.tutorial;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
    final SplashActivity activity;

    NextPageClickListener(final SplashActivity splashActivity) {
        activity = splashActivity;
    }

    public final void onClick(final View view) {
        if ((activity.viewPager != null) && (activity.animationDone)) {
            activity.viewPager.setCurrentItem(1 + activity.viewPager.getCurrentItem());
        }
    }
}
