/*
 * Decides on the UI thread whether to show the rate dialog, using counters kept in prefs. It
 * resets those counters when the app's major version rises. The dialog appears once per major
 * version, after enough time and logins.
 */
package com.mr.android.activities;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import analytics.shellanoo.com.analytics.AnalyticsTracker;
import analytics.shellanoo.com.analytics.events.EventBuilder;

import com.mr.android.MRApplication;
import com.mr.android.analytics.AnalyticsEvents;
import com.mr.android.libraries.PrefsHelper;
import com.mr.android.libraries.CacheConfig;
import com.mr.android.libraries.VersionUtils;
import com.mr.android.views.RateDialogFragment;

final class RateDialogRunnable implements Runnable
{
  final BrowseUiRunnable parent;

  RateDialogRunnable(BrowseUiRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    BrowseActivity activity = this.parent.activity;
    FragmentManager fragmentManager = this.parent.activity.getSupportFragmentManager();
    int lastMajorVersion = PrefsHelper.getInt(activity, "RATE_LAST_MAJOR_VERSION", 0);
    int majorVersion = VersionUtils.getMajorVersion(activity);
    // A higher major version restarts the cycle. For example, a stored 2 and a current 3 reset the
    // join time to now, LOGIN_COUNT to 1 and the shown flag to false.
    if (majorVersion > lastMajorVersion) {
      PrefsHelper.getPrefs(activity).edit().putInt("RATE_LAST_MAJOR_VERSION", majorVersion).putLong("JOIN_TIME_MILLIS", System.currentTimeMillis()).putInt("LOGIN_COUNT", 1).putBoolean("SHOWED_DIALOG_FOR_LAST_VERSION", false).apply();
    }
    long currentTimeMillis = System.currentTimeMillis();
    // The interval comes from rate.login.interval, defaulting to CacheConfig.MAX_AGE_MILLIS. A
    // missing join time defaults to now, which gives 0 elapsed and so false.
    boolean intervalPassed = currentTimeMillis - PrefsHelper.getLong(activity, "JOIN_TIME_MILLIS", currentTimeMillis) > PrefsHelper.getLong(activity, "rate.login.interval", CacheConfig.MAX_AGE_MILLIS);
    // All three must hold: the interval has passed, LOGIN_COUNT has reached rate.login.count
    // (default 3), and no dialog has been shown for this version.
    if ((intervalPassed) && (PrefsHelper.getInt(activity, "LOGIN_COUNT", 0) >= PrefsHelper.getInt(activity, "rate.login.count", 3)) && (!PrefsHelper.getBoolean(activity, "SHOWED_DIALOG_FOR_LAST_VERSION")))
    {
      try
      {
        AnalyticsTracker.track(new EventBuilder(AnalyticsEvents.RATE_DIALOG, MRApplication.getInstance()).build());
        RateDialogFragment rateDialog = new RateDialogFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(rateDialog, "ratedialog");
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after the
        // activity has saved its state.
        transaction.commitAllowingStateLoss();
        // Set only after the commit succeeds, so an exception above leaves the dialog eligible on
        // a later run.
        PrefsHelper.getPrefs(activity).edit().putBoolean("SHOWED_DIALOG_FOR_LAST_VERSION", true).apply();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
}
