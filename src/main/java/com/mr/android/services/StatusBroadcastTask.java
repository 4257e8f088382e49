/*
 * Runnable that sends the ordered ping broadcast to activities, with the service's stateReceiver
 * as its final result receiver. The broadcast starts from RESULT_OK with no initial data or
 * extras.
 */
package com.mr.android.services;

import android.app.Activity;
import android.content.Intent;

import com.mr.android.libraries.PlaybackIntents;

final class StatusBroadcastTask implements Runnable
{
	final AudioService audioService;
	
	StatusBroadcastTask(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final void run()
	{
		if (audioService.playing && (audioService.mediaPlayer != null))
		{
			audioService.mediaPlayer.isPlaying();
		}
		// With null initial extras, the is-alive flag exists in the result only if some receiver
		// in the chain adds it.
		audioService.sendOrderedBroadcast(new Intent(PlaybackIntents.ACTION_PING_ACTIVITIES), null, audioService.stateReceiver, null, Activity.RESULT_OK, null, null);
	}
}
