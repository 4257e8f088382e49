/*
 * When auto-play is on, starts playback once the player is prepared. Callbacks from any player
 * other than the service's current mediaPlayer are ignored.
 */
package com.mr.android.services;

import android.media.MediaPlayer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener
{
	final AudioService audioService;
	
	PlayerPreparedListener(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final void onPrepared(MediaPlayer prepared)
	{
		if (audioService.autoPlay)
		{
			if (prepared == audioService.mediaPlayer) audioService.play();
		}
	}
}
