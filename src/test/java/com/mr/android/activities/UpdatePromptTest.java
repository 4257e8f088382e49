/*
 * Robolectric tests for BrowseActivity's update prompt, which compares a version string from the
 * prefs with the app's version and offers the store. check writes the announced version, the force
 * flag and the last shown time, then calls checkForUpdate directly and returns whether the prompt
 * was due. The first test instead lets the screen's own startup check run.
 */
package com.mr.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.mr.android.AppHost;
import com.mr.android.libraries.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest extends AppHost {

    private static final long DAY = 86_400_000L;

    private BrowseActivity browse() {
        return start(BrowseActivity.class, new Intent(app, BrowseActivity.class));
    }

    /**
     * A shownAgo of 0 stores 0, meaning never shown; any other value stores the moment that many
     * ms ago.
     */
    private boolean check(BrowseActivity b, String version, long shownAgo, boolean force) {
        PrefsHelper.getPrefs(app).edit().putString("android.version", version).putBoolean("force.version", force)
                .putLong("UPDATE_SHOWN_TIME", shownAgo == 0 ? 0 : System.currentTimeMillis() - shownAgo).commit();
        return b.checkForUpdate();
    }

    @Test
    public void newerVersionOffersTheStoreAfterTwoSeconds() {
        // Written before the screen starts, so its startup check sees a newer version.
        PrefsHelper.putString(app, "android.version", "2.0.1");
        browse();
        // Nothing is shown at once; the prompt appears only after 2000 ms of looper time.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idleFor(2000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // A prompt that is not forced keeps its negative button.
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.mr.android", nextActivity().getDataString());
    }

    @Test
    public void versionAndIntervalRules() {
        BrowseActivity b = browse();
        // Versions compare part by part as numbers: "10" beats "2", and an extra ".1" part counts
        // as newer.
        for (String v : new String[] {"2.0.1", "2.1", "10", "2.0.0.1"}) assertTrue(v, check(b, v, 0, false));
        // An equal version, an older one, a shorter equal form and a non-numeric part all give
        // false.
        for (String v : new String[] {"2.0.0", "1.9.9", "2.0", "2.x"}) assertFalse(v, check(b, v, 0, false));
        // A prompt shown a day ago is too recent; one shown four days ago is past the default
        // interval.
        assertFalse(check(b, "2.1", DAY, false));
        assertTrue(check(b, "2.1", 4 * DAY, false));
        // Never shown: due even within a long interval.
        PrefsHelper.getPrefs(app).edit().putLong("ver.interval", Long.MAX_VALUE).commit();
        assertTrue(check(b, "2.1", 0, false));
        // force.version makes the prompt due a day after the last one, even under the longest
        // interval.
        assertTrue(check(b, "2.1", DAY, true));
        // A forced update can only be downloaded.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }
}
