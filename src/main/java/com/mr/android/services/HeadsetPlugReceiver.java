/*
 * Receives broadcasts with an integer state extra. When the extra is 0, or missing (0 is the
 * default), it pauses playback. It then posts a ChannelOptions event on the bus with the playing
 * flag and current song title.
 */
package com.mr.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mr.android.libraries.BusProvider;
import com.mr.android.state.flags.ChannelOptions;

final class HeadsetPlugReceiver extends BroadcastReceiver
{
	final AudioService audioService;
	
	HeadsetPlugReceiver(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		int state = intent.getIntExtra("state", 0);
		if (state == 0)
		{
			audioService.pausePlayback();
			// Read after pausePlayback, so the event carries whatever playing flag the pause left
			// behind.
			ChannelOptions options = new ChannelOptions(audioService.playing);
			options.subtitle = audioService.songTitle;
			BusProvider.getBus().post(options);
		}
	}
}
