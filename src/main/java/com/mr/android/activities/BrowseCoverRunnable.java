package com.mr.android.activities;

import com.mr.android.events.SongTitleEvent;

final class BrowseCoverRunnable implements Runnable
{
  final BrowseActivity activity;
  final SongTitleEvent event;

  BrowseCoverRunnable(BrowseActivity paramActivity, SongTitleEvent paramEvent)
  {
    this.activity = paramActivity;
    this.event = paramEvent;
  }

  /**
   * The artist is cleared, because the event carries only a title.
   */
  @Override
  public final void run()
  {
    activity.updateNowPlaying(event.title, "");
  }
}
