/*
 * Runnable that passes a TitleHolder's title to BrowseActivity.updateNowPlaying with an empty
 * second argument, so the update can be queued for later.
 */
package com.mr.android.activities;

import com.mr.android.state.TitleHolder;

final class BrowseCoverRunnable implements Runnable
{
  final BrowseActivity activity;
  final TitleHolder event;

  BrowseCoverRunnable(BrowseActivity activity, TitleHolder event)
  {
    this.activity = activity;
    this.event = event;
  }

  @Override
  public final void run()
  {
    activity.updateNowPlaying(event.title, "");
  }
}
