/*
 * On the audio-becoming-noisy broadcast, posts a ChannelOptions event on the bus with the
 * service's current playing flag and song title. It does not pause playback itself.
 */
package com.mr.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.mr.android.libraries.BusProvider;
import com.mr.android.state.flags.ChannelOptions;

final class NoisyAudioReceiver extends BroadcastReceiver
{
	final AudioService audioService;
	
	NoisyAudioReceiver(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
		{
			ChannelOptions options = new ChannelOptions(audioService.playing);
			options.subtitle = audioService.songTitle;
			BusProvider.getBus().post(options);
		}
	}
}
