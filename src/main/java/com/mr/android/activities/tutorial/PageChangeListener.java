package com.mr.android.activities.tutorial;

import android.support.v4.view.cq;
import android.view.View;

/**
 * Each callback is first forwarded to activity.pageChangeListener when one is set, then local
 * state is updated.
 */
public final class PageChangeListener implements cq {
    final SplashActivity activity;

    public PageChangeListener(final SplashActivity splashActivity) {
        activity = splashActivity;
    }

    public final void a(final int position) {
        if (activity.pageChangeListener != null) {
            activity.pageChangeListener.a(position);
        }
        if (activity.pagerAdapter != null) {
            // The adapter's currentPosition follows the selected page.
            activity.pagerAdapter.currentPosition = position;
        }
        // Next is hidden on the last page (5), where the logo fragment's Get Started takes over.
        if (position < 5) {
            activity.nextButton.setVisibility(View.VISIBLE);
        } else {
            activity.nextButton.setVisibility(View.INVISIBLE);
        }
    }

    public final void b(final int state) {
        if (activity.pageChangeListener != null) {
            activity.pageChangeListener.b(state);
        }
    }

    public final void a(final int position, final float positionOffset, final int positionOffsetPixels) {
        if (activity.pageChangeListener != null) {
            activity.pageChangeListener.a(position, positionOffset, positionOffsetPixels);
        }
    }
}
