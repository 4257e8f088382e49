/*
 * Runnable that calls BrowseActivity.checkForUpdate when run, so the check can be queued or
 * delayed.
 */
package com.mr.android.activities;

final class BrowseRefreshRunnable implements Runnable
{
  final BrowseActivity activity;

  BrowseRefreshRunnable(BrowseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    activity.checkForUpdate();
  }
}
