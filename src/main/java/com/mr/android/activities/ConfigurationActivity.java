/*
 * Entry screen that routes a launch and then finishes. A launcher tap on a task that already has
 * screens only sets lunch_mode_icon, leaving that task in front. Otherwise it reads
 * K_LAST_ACTIVITY, which BaseActivity.onPause writes. If that was ChannelActivity, it rebuilds
 * Browse with Channel on top. If not, it goes to Browse once tutorial_end is set, or to
 * SplashActivity before that.
 */
package com.mr.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.mr.android.activities.tutorial.SplashActivity;
import com.mr.android.state.KillChannelActivityEvent;
import com.mr.android.libraries.BusProvider;
import com.mr.android.libraries.PrefsHelper;

public class ConfigurationActivity
  extends BaseActivity
{
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Routing happens when this is the task root, or when the intent is not a MAIN action with the
    // LAUNCHER category. Only a launcher MAIN intent arriving on top of an existing task takes the
    // else branch.
    if ((isTaskRoot()) || (!getIntent().hasCategory("android.intent.category.LAUNCHER")) || (getIntent().getAction() == null) || (!getIntent().getAction().equals("android.intent.action.MAIN")))
    {
      if (!PrefsHelper.getString(getApplicationContext(), "K_LAST_ACTIVITY", "").equals(ChannelActivity.class.getSimpleName()))
      {
        if (PrefsHelper.getBoolean(this, "tutorial_end"))
        {
          PrefsHelper.putString(getApplicationContext(), "K_LAST_ACTIVITY", "");
          Intent browseIntent = new Intent(this, BrowseActivity.class);
          browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          TaskStackBuilder.create(this).addNextIntent(browseIntent).startActivities();
          finish();
          overridePendingTransition(0, 0);
        }
        else
        {
          startActivity(new Intent(this, SplashActivity.class));
          finish();
        }
      }
      else
      {
        // Any ChannelActivity still registered on the bus finishes before the new stack is
        // started.
        BusProvider.getBus().post(new KillChannelActivityEvent());
        PrefsHelper.putString(getApplicationContext(), "K_LAST_ACTIVITY", "");
        Intent browseIntent = new Intent(this, BrowseActivity.class);
        browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The back stack is built with ChannelActivity on top and BrowseActivity beneath it, so
        // Back returns to browsing. NEW_TASK with CLEAR_TASK replaces whatever the task held.
        TaskStackBuilder.create(this).addNextIntent(browseIntent).addNextIntent(new Intent(this, ChannelActivity.class)).startActivities();
        finish();
      }
    }
    else
    {
      PrefsHelper.putBoolean(getApplicationContext(), "lunch_mode_icon", true);
      finish();
    }
  }
}
