/*
 * Runs when the splash delay ends. If tutorial_end is stored, it goes straight to BrowseActivity
 * with a fade and finishes the splash. Otherwise it fades in the page indicator over 100 ms, and
 * the indicator's FadeInListener then shows and enables the next button.
 */
package com.mr.android.activities.tutorial;

import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.mr.android.R;
import com.mr.android.activities.BrowseActivity;
import com.mr.android.libraries.PrefsHelper;

final class SplashTimeoutRunnable implements Runnable {
    final SplashActivity activity;

    SplashTimeoutRunnable(final SplashActivity splashActivity) {
        activity = splashActivity;
    }

    public final void run() {
        if (PrefsHelper.getBoolean(activity, "tutorial_end")) {
            activity.startActivity(new Intent(activity, BrowseActivity.class));
            activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            activity.finish();
        } else {
            View viewGetStarted = activity.findViewById(R.id.textViewGetStarted);
            Animation animFadeIn = new AlphaAnimation(0.0f, 1.0f);
            animFadeIn.setInterpolator(new DecelerateInterpolator());
            animFadeIn.setDuration(100L);
            // setFillAfter keeps the final alpha of 1 once the 100 ms animation ends.
            animFadeIn.setFillAfter(true);
            Animation animFadeOut = new AlphaAnimation(1.0f, 0.0f);
            animFadeOut.setInterpolator(new AccelerateInterpolator());
            animFadeOut.setDuration(100L);
            animFadeIn.setAnimationListener(new FadeInListener(activity));

            // A non-zero saved page means the user is returning partway through the tutorial. The
            // pager is shown and the next button gets its listener without waiting for the
            // fade-in.
            boolean resetIndicators = PrefsHelper.getInt(activity, "splash_viewpager_index", 0) != 0;
            if (resetIndicators) {
                activity.viewPager.setVisibility(View.VISIBLE);
                activity.nextButton.setOnClickListener(activity.nextClickListener);
            }
            activity.pageIndicator.startAnimation(animFadeIn);
        }
    }
}
