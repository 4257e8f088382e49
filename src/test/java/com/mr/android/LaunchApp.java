/*
 * Walks the app's launch and saves a PNG of each screen: ConfigurationActivity from the launcher
 * intent, the splash and its tutorial pages, browse once its first cover is drawn, and the channel
 * once playing. Each screen is started from the intent the previous one queued, through
 * nextActivity, so the order follows the app's own routing. The fixed screen qualifiers keep the
 * screenshots the same size on every run.
 */
package com.mr.android;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.mr.android.activities.BrowseActivity;
import com.mr.android.activities.ChannelActivity;
import com.mr.android.activities.ConfigurationActivity;
import com.mr.android.activities.tutorial.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric: the launcher intent, then each screen the app opens, each saved
 * as a PNG under target/screens/. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends AppHost {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, ConfigurationActivity.class);
        start(ConfigurationActivity.class, launcher);

        SplashActivity splash = start(SplashActivity.class, nextActivity());
        // Waits out the splash's timed start before the first screenshot; 2.5 s in looper time
        // passes without real waiting.
        idleFor(2500);
        screenshot(splash, "1-splash");
        ViewPager tutorial = splash.viewPager;
        // Five Next clicks pass pages 1 to 5; the 500 ms after each lets the page change settle
        // before drawing.
        for (int page = 1; page < 6; page++) {
            splash.findViewById(R.id.imageViewNext).performClick();
            idleFor(500);
            screenshot(splash, "2-tutorial-" + page);
        }
        splash.findViewById(R.id.textViewGetStarted).performClick();

        BrowseActivity browse = start(BrowseActivity.class, nextActivity());
        GridView grid = browse.findViewById(R.id.grid_view);
        await(() -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_cover)).getDrawable() != null);
        screenshot(browse, "3-browse");

        tap(grid.getChildAt(0).findViewById(R.id.item_container));
        ChannelActivity channel = start(ChannelActivity.class, nextActivity());
        // Waits for playback and a shown cover, then idles another second before drawing.
        await(() -> service().playing && channel.findViewById(R.id.cover_image).isShown());
        idleFor(1000);
        screenshot(channel, "4-channel");
        System.out.println("Screens saved under target/screens/ (tutorial page " + tutorial.getCurrentItem() + ")");
    }
}
