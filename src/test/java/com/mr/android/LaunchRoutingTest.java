/*
 * Checks where the launcher intent to ConfigurationActivity leads, based on saved preferences and
 * on whether the activity is its task's root. Each launch only runs create, and the activities it
 * starts queue on the application; next pops them one at a time. Preferences set in one case stay
 * for the later ones, so the cases build on each other in order.
 */
package com.mr.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mr.android.activities.BrowseActivity;
import com.mr.android.activities.ChannelActivity;
import com.mr.android.activities.ConfigurationActivity;
import com.mr.android.activities.tutorial.SplashActivity;
import com.mr.android.libraries.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest extends AppHost {

    private Activity launch(boolean taskRoot) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, ConfigurationActivity.class);
        ActivityController<ConfigurationActivity> c = Robolectric.buildActivity(ConfigurationActivity.class, launcher);
        // Set before create() so that onCreate already sees the task-root state.
        shadowOf(c.get()).setIsTaskRoot(taskRoot);
        return c.create().get();
    }

    private String next() {
        Intent i = nextActivity();
        // Null once the queue is empty; otherwise the started activity's class name.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void launchOpensTheRightScreens() {
        assertTrue(launch(true).isFinishing());
        assertEquals(SplashActivity.class.getName(), next());

        PrefsHelper.putBoolean(app, "tutorial_end", true);
        launch(true);
        assertEquals(BrowseActivity.class.getName(), next());
        // Confirms that the launch opened browse alone.
        assertNull(next());

        PrefsHelper.putString(app, "K_LAST_ACTIVITY", "ChannelActivity");
        launch(true);
        // Newest first: the channel screen on top of browse.
        assertEquals(ChannelActivity.class.getName(), next());
        assertEquals(BrowseActivity.class.getName(), next());

        // The app's task already runs: the launcher only brings it forward.
        assertTrue(launch(false).isFinishing());
        // Nothing is queued, so no screen was opened, even though K_LAST_ACTIVITY is still set.
        assertNull(next());
    }
}
