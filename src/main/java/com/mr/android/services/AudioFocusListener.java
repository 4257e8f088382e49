/*
 * Reacts to audio focus changes on the shared AudioService. A permanent loss pauses playback, and
 * a transient loss mutes both channels. A loss that allows ducking drops volume to a quarter, and
 * regaining focus restores full volume.
 */
package com.mr.android.services;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
	final AudioService audioService;
	
	AudioFocusListener(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final void onAudioFocusChange(int focusChange)
	{
		// Any other focus code, such as a transient gain, falls through with no change to playback
		// or volume.
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS) { audioService.pausePlayback(); }
		else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) { audioService.setVolume(0.0F, 0.0F); }
		else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) { audioService.setVolume(0.25F, 0.25F); }
		else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) { audioService.setVolume(1.0F, 1.0F); }
	}
}
