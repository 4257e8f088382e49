/*
 * A Runnable bound to one AudioService; running it writes false to that service's headsetClicked
 * field.
 */
package com.mr.android.services;

final class HeadsetClickResetTask implements Runnable
{
	final AudioService audioService;
	
	HeadsetClickResetTask(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final void run()
	{
		// Ends the 300 ms media-button guard set by markHeadsetClicked.
		audioService.headsetClicked = false;
	}
}
