/*
 * Base class for the app's screens: it plays open and close transitions, keeps an
 * AbortBroadcastReceiver registered for the ping action while the screen is started, and opens and
 * closes analytics sessions. It also stores the simple class name of the last screen that paused
 * without finishing under K_LAST_ACTIVITY. finish() clears that value and sets the finishing flag,
 * so the onPause that follows does not write the name back.
 */
package com.mr.android.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import analytics.shellanoo.com.analytics.AnalyticsTracker;
import analytics.shellanoo.com.analytics.events.EventBuilder;

import com.mr.android.MRApplication;
import com.mr.android.R;
import com.mr.android.analytics.AnalyticsEvents;
import com.mr.android.libraries.PlaybackIntents;
import com.mr.android.libraries.PrefsHelper;
import com.mr.android.receivers.AbortBroadcastReceiver;

public class BaseActivity
  extends android.support.v7.app.AppCompatActivity
{
  protected AbortBroadcastReceiver aliveReceiver;
  protected BroadcastReceiver extraReceiver;
  private String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
  private boolean pendingFinish = false;
  private boolean finishing;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    applyTransition(true);
  }
  
  protected void onStart()
  {
    super.onStart();
    // A new receiver is created on each start and removed in onStop, so each start/stop cycle
    // registers and unregisters exactly one.
    this.aliveReceiver = new AbortBroadcastReceiver();
    registerReceiver(this.aliveReceiver, new IntentFilter(PlaybackIntents.ACTION_PING_ACTIVITIES));
  }
  
  protected void onResume()
  {
    super.onResume();
    AnalyticsTracker.startSession(this);
  }
  
  protected void onPause()
  {
    super.onPause();
    if (!this.finishing) {
      PrefsHelper.putString(getApplicationContext(), "K_LAST_ACTIVITY", getClass().getSimpleName());
    }
  }
  
  protected void onStop()
  {
    super.onStop();
    if (this.aliveReceiver != null)
    {
      unregisterReceiver(this.aliveReceiver);
      this.aliveReceiver = null;
    }
    if (this.extraReceiver != null)
    {
      unregisterReceiver(this.extraReceiver);
      this.extraReceiver = null;
    }
    // The session ends only when MRApplication.activityCount reads zero at the moment this screen
    // stops.
    if (MRApplication.activityCount == 0) {
      AnalyticsTracker.endSession(this);
    }
  }
  
  private void applyTransition(boolean opening)
  {
    int enterAnim;
    if (opening) {
      enterAnim = R.anim.activity_open_enter;
    } else {
      enterAnim = R.anim.activity_close_enter;
    }
    int exitAnim;
    if (opening) {
      exitAnim = R.anim.activity_open_exit;
    } else {
      exitAnim = R.anim.activity_close_exit;
    }
    // A caller can pass EXTRA_WITH_ANIMATIONS as false to suppress the transition, since 0, 0
    // means no animation; a missing extra counts as true.
    if (getIntent().getBooleanExtra(PlaybackIntents.EXTRA_WITH_ANIMATIONS, true)) {
      overridePendingTransition(enterAnim, exitAnim);
    } else {
      overridePendingTransition(0, 0);
    }
  }
  
  public void onBackPressed()
  {
    super.onBackPressed();
    AnalyticsTracker.track(new EventBuilder(AnalyticsEvents.BACK, MRApplication.getInstance()).build());
  }
  
  public void finish()
  {
    super.finish();
    // ConfigurationActivity is excluded, so its finish neither sets the flag nor clears the stored
    // name.
    if (!(this instanceof ConfigurationActivity))
    {
      this.finishing = true;
      PrefsHelper.putString(getApplicationContext(), "K_LAST_ACTIVITY", "");
    }
    applyTransition(false);
  }
}
