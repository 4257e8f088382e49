/*
 * Broadcast receiver that turns playback intents and Bluetooth link drops into calls on
 * AudioService. It checks the service's playing flag first, so each action only changes state when
 * the current state differs.
 */
package com.mr.android.services;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mr.android.libraries.PlaybackIntents;

final class BluetoothReceiver extends BroadcastReceiver
{
	final AudioService audioService;
	
	BluetoothReceiver(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Resume only starts and pause only stops playback. An ACL disconnect only ever pauses,
		// never resumes.
		if (intent.getAction().equals(PlaybackIntents.ACTION_RESUME))
		{
			// Checking playing first keeps a repeated resume broadcast from restarting playback
			// that is already running.
			if (!audioService.playing) audioService.startPlayback();
		}
		else if (intent.getAction().equals(PlaybackIntents.ACTION_PAUSE))
		{
			if (audioService.playing) audioService.pausePlayback();
		}
		else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction()))
		{
			if (audioService.playing) audioService.pausePlayback();
		}
	}
}
