/*
 * On a player error, posts a TryNextUrlEvent on the bus only when the playlist has entries.
 * Returning false leaves the error unhandled, so MediaPlayer also calls its completion listener.
 */
package com.mr.android.services;

import android.media.MediaPlayer;

import com.mr.android.libraries.BusProvider;
import com.mr.android.state.TryNextUrlEvent;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener
{
	final AudioService audioService;
	
	PlayerErrorListener(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra)
	{
		if (audioService.playlistSize > 0) BusProvider.getBus().post(new TryNextUrlEvent());
		return false;
	}
}
