/*
 * Robolectric tests for the rating prompt on BrowseActivity. Each test seeds the shared prefs with
 * the stored major version, the launch count, the join time and a shown flag. It then runs
 * RateDialogRunnable around a BrowseUiRunnable, or lets onResume run it, and looks the dialog
 * fragment up by its "ratedialog" tag. The helpers chain together: due builds an uncommitted
 * editor, shows commits it, runs the check and dismisses whatever appeared, and rate sets the
 * stars and presses the rate button.
 */
package com.mr.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mr.android.AppHost;
import com.mr.android.R;
import com.mr.android.libraries.PrefsHelper;
import com.mr.android.views.RateDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest extends AppHost {

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86_400_000L;

    private BrowseActivity browse() {
        return start(BrowseActivity.class, new Intent(app, BrowseActivity.class));
    }

    /** Prefs with the dialog not yet shown for major version 2, COUNT launches, joined AGO ms back. */
    private SharedPreferences.Editor due(int count, long ago) {
        // Returned uncommitted so callers can chain more puts, such as an interval, before
        // anything writes it. The join time is relative to now, so due(3, 3 * DAY) means three
        // launches, joined three days ago.
        return PrefsHelper.getPrefs(app).edit().putInt("RATE_LAST_MAJOR_VERSION", 2).putInt("LOGIN_COUNT", count)
                .putLong("JOIN_TIME_MILLIS", System.currentTimeMillis() - ago).putBoolean("SHOWED_DIALOG_FOR_LAST_VERSION", false);
    }

    private static RateDialogFragment rateDialog(BrowseActivity b) {
        // DialogFragment.show only queues a transaction, so the pending ones run first. Without
        // this the tag lookup finds nothing right after a show, or still finds a dismissed dialog.
        b.getSupportFragmentManager().executePendingTransactions();
        return (RateDialogFragment) b.getSupportFragmentManager().findFragmentByTag("ratedialog");
    }

    /** Runs the rate check with the prefs; true when it showed the dialog (which is then removed). */
    private static boolean shows(BrowseActivity b, SharedPreferences.Editor prefs) {
        // commit writes synchronously, so the check that runs next reads these values.
        prefs.commit();
        new RateDialogRunnable(new BrowseUiRunnable(b)).run();
        RateDialogFragment f = rateDialog(b);
        // Removing the dialog keeps the calls independent; a dialog left over from one call would
        // make the next call's lookup report true.
        if (f != null) f.dismiss();
        return f != null;
    }

    private static void rate(RateDialogFragment f, int stars) {
        ((RatingBar) f.getView().findViewById(R.id.ratingBar)).setRating(stars);
        // A rating of zero stars is passed through unchanged; the rate button acts on whatever the
        // bar holds.
        f.getView().findViewById(R.id.rate_now_button).performClick();
    }

    @Test
    public void rateDialogOnResumeAndFiveStarsRate() throws Exception {
        // Seeded before the activity is built, so the check that runs as the screen resumes finds
        // the prompt due.
        due(3, 3 * DAY).commit();
        ActivityController<BrowseActivity> c = Robolectric.buildActivity(BrowseActivity.class, new Intent(app, BrowseActivity.class)).setup();
        BrowseActivity b = c.get();
        // The test expects the resume-time check to have shown the dialog within 200 ms of looper
        // time.
        idleFor(200);
        RateDialogFragment f = rateDialog(b);
        assertTrue(f.getDialog().isShowing());
        // The feedback count before rating marks the index at which the new score lands.
        int sent = server.feedback.size();
        rate(f, 5);
        assertEquals("market://details?id=com.mr.android", nextActivity().getDataString());
        // the store page covers the screen before the dialog closes
        c.pause().stop();
        // The score reaches the server asynchronously, so the test polls instead of idling the
        // looper.
        await(() -> server.feedback.size() > sent);
        assertEquals("5", server.feedback.get(sent).get("score"));
        idleFor(50);
        assertNull(rateDialog(b));
    }

    @Test
    public void noStarsAsksLowStarsThankCloseDismisses() {
        // Browse starts before the prefs are due, so its own resume check shows nothing and only
        // the explicit run below shows the dialog.
        BrowseActivity b = browse();
        due(3, 3 * DAY).commit();
        new RateDialogRunnable(new BrowseUiRunnable(b)).run();
        RateDialogFragment f = rateDialog(b);
        rate(f, 0);
        // A rating of zero stars raises an alert asking for a rating instead of closing the
        // dialog.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.rate_select_rating_dialog_title), shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The alert's negative button closes only the alert; the same rating fragment stays.
        assertSame(f, rateDialog(b));

        rate(f, 3);
        // Three stars turn the rate button into a thanks label instead of opening the store.
        assertEquals(app.getString(R.string.rate_thanks), ((TextView) f.getView().findViewById(R.id.rate_now_button)).getText().toString());
        idleFor(1500);
        // After 1500 ms the dialog has closed itself, and no activity was started.
        assertNull(rateDialog(b));
        assertNull(nextActivity());

        // Showing the prompt marks it shown, so the prefs are reset to due before the close button
        // is tried.
        due(3, 3 * DAY).commit();
        new RateDialogRunnable(new BrowseUiRunnable(b)).run();
        rateDialog(b).getView().findViewById(R.id.imageViewClose).performClick();
        assertNull(rateDialog(b));
    }

    @Test
    public void rateCheckCountIntervalAndOncePerVersion() {
        // This run's launch was counted by MRApplication.onCreate.
        assertEquals(1, (int) PrefsHelper.getInt(app, "LOGIN_COUNT", 0));
        BrowseActivity b = browse();
        SharedPreferences prefs = PrefsHelper.getPrefs(app);
        // A count of 2 is below the three launches the prompt needs.
        assertFalse(shows(b, due(2, 3 * DAY)));
        // There are three launches, but the join was only a day ago, and the default interval
        // since joining is longer than that.
        assertFalse(shows(b, due(3, DAY)));
        // With the interval cut to half a day, one day since joining is enough: 1 day ≥ 0.5 day.
        assertTrue(shows(b, due(3, DAY).putLong("rate.login.interval", DAY / 2)));
        // Nothing changed, but the prompt already showed for this version, so it stays hidden.
        assertFalse(shows(b, prefs.edit()));
        // A new major version starts counting again, and the dialog may show once more.
        assertFalse(shows(b, prefs.edit().putInt("RATE_LAST_MAJOR_VERSION", 1)));
        // The version change reset the launch count to 1.
        assertEquals(1, prefs.getInt("LOGIN_COUNT", 0));
        // The half-day interval written earlier is still stored, which is why one day since
        // joining is enough again.
        assertTrue(shows(b, prefs.edit().putInt("LOGIN_COUNT", 3).putLong("JOIN_TIME_MILLIS", System.currentTimeMillis() - DAY)));
    }
}
