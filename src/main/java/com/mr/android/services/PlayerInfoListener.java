/*
 * Forwards MediaPlayer buffering start and end to the bus as ToggleState true and false. Other
 * info codes are ignored, and false is returned so the info counts as unhandled.
 */
package com.mr.android.services;

import android.media.MediaPlayer;

import com.mr.android.libraries.BusProvider;
import com.mr.android.state.ToggleState;

final class PlayerInfoListener implements MediaPlayer.OnInfoListener
{
	final AudioService audioService;
	
	PlayerInfoListener(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		switch (what)
		{
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				BusProvider.getBus().post(new ToggleState(true));
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				BusProvider.getBus().post(new ToggleState(false));
				break;
		}
		return false;
	}
}
