/*
 * Binder that gives bound clients a direct reference to the AudioService it was built with.
 */
package com.mr.android.services;

import android.os.Binder;

public final class AudioServiceBinder extends Binder
{
	public final AudioService audioService;
	
	public AudioServiceBinder(AudioService service)
	{
		audioService = service;
	}
}
