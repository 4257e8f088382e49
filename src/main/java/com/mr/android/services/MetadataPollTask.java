/*
 * Timer task that replaces the service's current title lookup with a new StreamTitleLookup. It
 * cancels the previous lookup with interruption before starting the next one.
 */
package com.mr.android.services;

import java.util.TimerTask;

final class MetadataPollTask extends TimerTask
{
	final AudioService audioService;
	
	MetadataPollTask(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final void run()
	{
		if (audioService.metadataTask != null) audioService.metadataTask.cancel(true);
		audioService.metadataTask = new StreamTitleLookup(audioService).execute();
	}
}
