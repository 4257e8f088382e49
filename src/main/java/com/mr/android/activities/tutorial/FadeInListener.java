/*
 * Animation listener for the splash fade-in. When the animation ends, it shows the next button,
 * sets animationDone so that NextPageClickListener will turn pages, and attaches the activity's
 * next click listener.
 */
package com.mr.android.activities.tutorial;

import android.view.View;
import android.view.animation.Animation;

final class FadeInListener implements Animation.AnimationListener {
    final SplashActivity activity;

    FadeInListener(final SplashActivity splashActivity) {
        activity = splashActivity;
    }

    public final void onAnimationEnd(final Animation animation) {
        activity.nextButton.setVisibility(View.VISIBLE);
        activity.animationDone = true;
        activity.nextButton.setOnClickListener(activity.nextClickListener);
    }

    public final void onAnimationRepeat(final Animation animation) {
    }

    public final void onAnimationStart(final Animation animation) {
    }
}
