/*
 * Media session callback that maps media keys to AudioService, like the headset callback, with two
 * differences. Here the hook key marks headsetClicked and toggles on every hook event, without
 * checking for key-down. An intent with no key event is skipped. Play and pause act only when the
 * state differs, and all events reach the base callback.
 */
package com.mr.android.services;

import android.content.Intent;
import android.media.session.MediaSession;
import android.view.KeyEvent;

final class PlaybackMediaCallback extends MediaSession.Callback
{
	final AudioService audioService;
	
	PlaybackMediaCallback(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final boolean onMediaButtonEvent(Intent mediaButtonEvent)
	{
		// While headsetClicked is set, every button event is left to the base callback untouched.
		if (!audioService.headsetClicked && Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction()))
		{
			KeyEvent ev = (KeyEvent) mediaButtonEvent.getExtras().get(Intent.EXTRA_KEY_EVENT);
			if (ev != null) switch (ev.getKeyCode())
			{
				case KeyEvent.KEYCODE_HEADSETHOOK:
					audioService.markHeadsetClicked();
					if (!audioService.playing) audioService.startPlayback();
					else audioService.pausePlayback();
					break;
				case KeyEvent.KEYCODE_MEDIA_PLAY:
					audioService.markHeadsetClicked();
					if (!audioService.playing) audioService.startPlayback();
					break;
				case KeyEvent.KEYCODE_MEDIA_PAUSE:
					audioService.markHeadsetClicked();
					if (audioService.playing) audioService.pausePlayback();
					break;
			}
		}
		return super.onMediaButtonEvent(mediaButtonEvent);
	}
}
