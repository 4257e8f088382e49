/*
 * Runnable that moves the rate-dialog check onto the activity's UI thread through
 * RateDialogRunnable, which reads the activity back from this object.
 */
package com.mr.android.activities;

final class BrowseUiRunnable implements Runnable
{
  final BrowseActivity activity;

  BrowseUiRunnable(BrowseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    activity.runOnUiThread(new RateDialogRunnable(this));
  }
}
