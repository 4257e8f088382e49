/*
 * Pauses playback while the phone rings or a call is active. It resumes when the phone returns to
 * idle, but only if audio was playing when the call interrupted it. The stalled flag on
 * AudioService carries that memory between callbacks. Answering a call and resuming afterwards
 * each post a ChannelOptions event with the song title.
 */
package com.mr.android.services;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import analytics.shellanoo.com.analytics.util.Logger;

import com.mr.android.libraries.BusProvider;
import com.mr.android.state.flags.ChannelOptions;

final class PhoneStateMonitor extends PhoneStateListener
{
	final AudioService audioService;
	
	PhoneStateMonitor(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final void onCallStateChanged(int state, String incomingNumber)
	{
		if (state == TelephonyManager.CALL_STATE_RINGING)
		{
			// Records whether audio was playing before the ring pauses it, so idle knows whether
			// to resume.
			audioService.stalled = audioService.playing;
			if (audioService.playing) audioService.pausePlayback();
		}
		else if (state == TelephonyManager.CALL_STATE_IDLE)
		{
			if (audioService.stalled)
			{
				audioService.stalled = false;
				audioService.startPlayback();
				// Posts true directly rather than reading playing after startPlayback.
				ChannelOptions options = new ChannelOptions(true);
				options.subtitle = audioService.songTitle;
				BusProvider.getBus().post(options);
			}
		}
		else if (state == TelephonyManager.CALL_STATE_OFFHOOK)
		{
			// A call answered after ringing keeps what the ringing recorded.
			audioService.stalled |= audioService.playing;
			Logger.log("calling anayltics pause");
			if (audioService.playing) audioService.pausePlayback();
			ChannelOptions options = new ChannelOptions(audioService.playing);
			options.subtitle = audioService.songTitle;
			BusProvider.getBus().post(options);
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
