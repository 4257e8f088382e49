/*
 * Media session callback that maps hardware media keys to play and pause on AudioService. It
 * ignores every button while the service's headsetClicked flag is set. The hook key toggles
 * playback on its key-down event only. Play and pause keys set the flag through markHeadsetClicked
 * and act only when the playing state differs. Every event is still passed to the base callback.
 */
package com.mr.android.services;

import android.content.Intent;
import android.media.session.MediaSession;
import android.view.KeyEvent;

import com.mr.android.libraries.PrefsHelper;

final class HeadsetMediaCallback extends MediaSession.Callback
{
	final AudioService audioService;
	
	HeadsetMediaCallback(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final boolean onMediaButtonEvent(Intent mediaButtonEvent)
	{
		if (!audioService.headsetClicked && Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction()))
		{
			KeyEvent ev = (KeyEvent) mediaButtonEvent.getExtras().get(Intent.EXTRA_KEY_EVENT);
			switch (ev.getKeyCode())
			{
				case KeyEvent.KEYCODE_HEADSETHOOK:
					// Copies the stored headphoneClickTime preference into the service, defaulting
					// to 0 when it was never saved.
					audioService.lastHeadsetEventTime = PrefsHelper.getLong(audioService, "headphoneClickTime", 0L);
					// Only ACTION_DOWN toggles, so the key-up of the same press does not toggle
					// playback back.
					if (ev.getAction() == KeyEvent.ACTION_DOWN)
					{
						if (!audioService.playing) audioService.startPlayback();
						else audioService.pausePlayback();
					}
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
