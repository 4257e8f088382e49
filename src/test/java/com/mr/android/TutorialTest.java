/*
 * Tests the splash tutorial, which has six pages. Next moves the pager and the circle indicator
 * together, Back steps back one page, and Get started saves tutorial_end, opens browse and
 * finishes. With tutorial_end already set, the splash forwards to browse after two seconds, unless
 * it is left with Back before then.
 */
package com.mr.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mr.android.activities.BrowseActivity;
import com.mr.android.activities.tutorial.SplashActivity;
import com.mr.android.libraries.CirclePageIndicator;
import com.mr.android.libraries.PrefsHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest extends AppHost {

    private SplashActivity splash() {
        return start(SplashActivity.class, new Intent(app, SplashActivity.class));
    }

    private static void assertPage(SplashActivity s, int page) throws Exception {
        // currentPage is private to the indicator, so it is read by reflection and compared with
        // the pager's item.
        Field circle = CirclePageIndicator.class.getDeclaredField("currentPage");
        circle.setAccessible(true);
        assertEquals(page, s.viewPager.getCurrentItem());
        assertEquals(page, circle.get(s.findViewById(R.id.indicator)));
    }

    @Test
    public void tutorialPagesThroughToGetStarted() throws Exception {
        SplashActivity s = splash();
        ViewPager pager = s.viewPager;
        View next = s.findViewById(R.id.imageViewNext);
        assertEquals(6, pager.getAdapter().getCount());
        // A Next click right after start leaves the pager on page 0; the test then idles 2.2 s
        // before paging on.
        next.performClick();
        assertPage(s, 0);
        idleFor(2200);
        for (int page = 1; page < 6; page++) {
            next.performClick();
            idle();
            assertPage(s, page);
        }
        // Back from page 5 returns to page 4; the Next click after it goes to the last page before
        // Get started.
        s.onBackPressed();
        assertPage(s, 4);
        next.performClick();
        idleFor(500);
        s.findViewById(R.id.textViewGetStarted).performClick();
        assertTrue(PrefsHelper.getBoolean(app, "tutorial_end"));
        assertEquals(BrowseActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void finishedTutorialForwardsAfterTwoSeconds() {
        PrefsHelper.putBoolean(app, "tutorial_end", true);
        SplashActivity s = splash();
        // At 1900 ms nothing has opened yet; 200 ms more crosses the 2 s mark.
        idleFor(1900);
        assertNull(nextActivity());
        idleFor(200);
        assertEquals(BrowseActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());

        // left with Back before the 2 s: nothing opens
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // 2100 ms is past the delay, so an empty queue shows the forward was dropped when the
        // screen was destroyed.
        idleFor(2100);
        assertNull(nextActivity());
    }
}
