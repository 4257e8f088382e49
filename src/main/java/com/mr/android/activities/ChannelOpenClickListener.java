/*
 * Click listener that opens ChannelActivity in now-playing mode for the stream stored as
 * LAST_PLAYED_STREAM, passing the browse screen's current title and artist and the given colour.
 */
package com.mr.android.activities;

import android.content.Intent;
import android.view.View;

import com.mr.android.libraries.PlaybackIntents;
import com.mr.android.libraries.PrefsHelper;

final class ChannelOpenClickListener implements View.OnClickListener
{
  final BrowseActivity activity;
  final String streamColor;

  ChannelOpenClickListener(BrowseActivity activity, String streamColor)
  {
    this.activity = activity;
    this.streamColor = streamColor;
  }

  @Override
  public final void onClick(View view)
  {
    String lastStream = PrefsHelper.getPrefs(activity).getString("LAST_PLAYED_STREAM", "");
    // Because EXTRA_NOW_PLAYING is true, ChannelActivity's onCreate takes the stream, colours and
    // images from prefs. Its onNewIntent also keeps an existing instance for this intent. No
    // EXTRA_TITLE is sent, so the title falls back to the saved CHANNEL_TITLE.
    activity.startActivity(new Intent(activity, ChannelActivity.class).putExtra(PlaybackIntents.EXTRA_NOW_PLAYING, true).putExtra(PlaybackIntents.EXTRA_SONG_TITLE, activity.currentTitle).putExtra(PlaybackIntents.EXTRA_SONG_ARTIST, activity.currentArtist).putExtra(PlaybackIntents.EXTRA_STREAM_URL, lastStream).putExtra(PlaybackIntents.EXTRA_COLOR, streamColor));
  }
}
