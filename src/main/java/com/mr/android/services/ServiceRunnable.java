package com.mr.android.services;

final class ServiceRunnable implements Runnable
{
	final AudioService audioService;
	
	ServiceRunnable(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	public final void run()
	{
		// Wraps this single service call so it can be scheduled as a Runnable.
		AudioService.access$4700(audioService);
	}
}
