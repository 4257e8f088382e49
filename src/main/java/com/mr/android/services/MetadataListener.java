/*
 * Receives a resolved stream URL and a playlist size. It always stores the size, but it stores the
 * URL and starts playback only when the URL is non-empty.
 */
package com.mr.android.services;

import android.text.TextUtils;

import com.mr.android.stream.listeners.StreamUrlListener;

public final class MetadataListener implements StreamUrlListener
{
	final AudioService audioService;
	
	public MetadataListener(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final void onStreamUrl(String url, int playlistSize)
	{
		audioService.playlistSize = playlistSize;
		if (!TextUtils.isEmpty(url))
		{
			audioService.streamUrl = url;
			audioService.startPlayback();
		}
	}
}
