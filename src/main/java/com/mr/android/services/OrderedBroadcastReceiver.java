/*
 * Final result receiver for the service's ordered ping broadcast. If a receiver in the chain set
 * the is-alive extra, the service clears stopRequested and leaves the foreground. Otherwise it
 * promotes itself to the foreground while audio plays and marks a stop as requested. Either way
 * the next ping is scheduled.
 */
package com.mr.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mr.android.libraries.PlaybackIntents;

final class OrderedBroadcastReceiver extends BroadcastReceiver
{
	final AudioService audioService;
	
	OrderedBroadcastReceiver(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Passing true makes getResultExtras create an empty bundle when none was set, so a round
		// with no replies reads as not alive.
		Bundle extras = getResultExtras(true);
		if (extras != null && extras.getBoolean(PlaybackIntents.EXTRA_IS_ALIVE, false))
		{
			audioService.stopRequested = false;
			audioService.leaveForeground();
		}
		else
		{
			if ((audioService.playing || audioService.isLegacyPlaying()) && !audioService.foreground)
			{
				audioService.promoteToForeground();
			}
			audioService.stopRequested = true;
		}
		audioService.schedulePing();
	}
}
