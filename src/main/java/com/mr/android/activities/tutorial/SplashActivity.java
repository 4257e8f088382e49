/*
 * First screen of the app, which hosts the tutorial pager. onCreate records a join time, resets
 * the login count, logs a splash event, wires up the pager, adapter and circle indicator, and
 * schedules SplashTimeoutRunnable. The current page is saved in splash_viewpager_index on stop,
 * restored on resume and reset to 0 on destroy. Back steps through the pages before leaving the
 * activity.
 */
package com.mr.android.activities.tutorial;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import analytics.shellanoo.com.analytics.AnalyticsTracker;
import analytics.shellanoo.com.analytics.events.EventBuilder;

import com.mr.android.MRApplication;
import com.mr.android.R;
import com.mr.android.analytics.AnalyticsEvents;
import com.mr.android.libraries.CirclePageIndicator;
import com.mr.android.libraries.PrefsHelper;

public class SplashActivity extends FragmentActivity {
    public ViewPager viewPager;
    TutorialPagerAdapter pagerAdapter;
    CirclePageIndicator pageIndicator;
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Stays hidden until the fade-in ends or a page before the last is selected.
     */
    ImageView nextButton;
    /**
     * Created with the activity so that FadeInListener and SplashTimeoutRunnable attach the same
     * instance.
     */
    View.OnClickListener nextClickListener = new NextPageClickListener(this);
    /**
     * Set when the fade-in ends or a saved page is restored; NextPageClickListener ignores clicks
     * until then.
     */
    boolean animationDone;
    /**
     * Holds the pending splash timeout so that onDestroy can remove it.
     */
    private final Handler handler = new Handler();

    protected void onCreate(final Bundle sis) {
        super.onCreate(sis);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both values are written each time the splash is created, so every creation sets
        // LOGIN_COUNT to 0 and JOIN_TIME_MILLIS to the current time.
        PrefsHelper.getPrefs(this).edit().putLong("JOIN_TIME_MILLIS", System.currentTimeMillis()).putInt("LOGIN_COUNT", 0).apply();
        AnalyticsTracker.track(new EventBuilder(AnalyticsEvents.SPLASH_SCREEN, MRApplication.getInstance()).build());
        nextButton = (ImageView) findViewById(R.id.imageViewNext);
        nextButton.setVisibility(View.INVISIBLE);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setVisibility(View.VISIBLE);
        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setVisibility(View.INVISIBLE);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setFillColor(getResources().getColor(R.color.white));
        pageIndicator.setStrokeColor(getResources().getColor(R.color.white));
        pageIndicator.setOnPageChangeListener(new PageChangeListener(this));

        // Returning to a saved tutorial page skips the splash delay
        int savedIndex = PrefsHelper.getInt(this, "splash_viewpager_index", 0);
        // For example, a saved index of 3 gives a delay of 0, while 0 gives 2000 ms.
        int initialDelay = savedIndex == 0 ? 2000 : 0;
        handler.postDelayed(new SplashTimeoutRunnable(this), initialDelay);
    }

    protected void onResume() {
        super.onResume();
        if ((this.viewPager != null) && (this.pagerAdapter != null) && (this.pageIndicator != null)) {
            // The -1 default and the greater-than-zero test leave the pager in place for page 0 or
            // when nothing is saved. A saved 2 marks the animation done and jumps to page 2.
            int savedIndex = PrefsHelper.getInt(this, "splash_viewpager_index", -1);
            if (savedIndex > 0) {
                this.animationDone = true;
                this.viewPager.setCurrentItem(savedIndex);
            }
        }
    }

    public void onBackPressed() {
        // Back moves to the previous page, for example from page 3 to page 2, and leaves the
        // activity only from page 0.
        if ((this.viewPager != null) && (this.viewPager.getCurrentItem() > 0)) {
            this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1);
            return;
        }
        super.onBackPressed();
    }

    protected void onStop() {
        super.onStop();
        if (this.viewPager != null) {
            // Saved on stop so that onResume can return to the same page.
            PrefsHelper.putInt(this, "splash_viewpager_index", this.viewPager.getCurrentItem());
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
        if (this.viewPager != null) {
            // Resetting to 0 means the next creation starts at the first page with the full 2000
            // ms splash delay.
            PrefsHelper.putInt(this, "splash_viewpager_index", 0);
            this.viewPager.removeAllViews();
        }
        System.gc();
    }
}
