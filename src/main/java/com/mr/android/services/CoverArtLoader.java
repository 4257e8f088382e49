/*
 * Loads the notification cover art off the main thread with Picasso and hands it to AudioService
 * when done. doInBackground runs the retrying loadCover on the first URL. onPostExecute shows the
 * bitmap only if the service is still in the foreground and a bitmap came back. An empty URL loads
 * the default player background instead, cropped and resized to the same square size.
 */
package com.mr.android.services;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mr.android.R;
import com.mr.android.libraries.ImageTransform;
import com.squareup.picasso.Picasso;

import java.io.IOException;

final class CoverArtLoader extends AsyncTask<String, Void, Bitmap>
{
	final AudioService audioService;
	
	CoverArtLoader(AudioService service)
	{
		audioService = service;
	}
	
	@Override
	protected final void onPostExecute(Bitmap bmp)
	{
		super.onPostExecute(bmp);
		if (audioService.foreground)
		{
			if (bmp != null) audioService.showCover(bmp);
		}
	}
	
	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
	
	@Override
	protected final Bitmap doInBackground(String[] url)
	{
		return loadCover(url);
	}

	// Up to three attempts, doubling the pause after each failure
	private Bitmap loadCover(String[] url)
	{
		Bitmap cover = null;
		int trial = 0;
		int currentTimeToSleep = 100;
		// Square side in pixels, taken from the notification_cover_size dimension and used for
		// both width and height.
		int coverArtMaxSize = (int)audioService.getResources().getDimension(R.dimen.notification_cover_size);
		
		while (trial < 3)
		{
	    Picasso pic = Picasso.with(audioService.getApplicationContext());
	    try
	    {
	    	if (!TextUtils.isEmpty(url[0]))
	    	{
	    		cover = pic.load(url[0]).transform(new ImageTransform()).centerCrop().resize(coverArtMaxSize, coverArtMaxSize).get();
	    	}
	    	else cover = pic.load(R.drawable.d_background_player_default).centerCrop().resize(coverArtMaxSize, coverArtMaxSize).get();
	      // A successful get leaves the loop at once, so the trial counter is not advanced.
	      break;
	    }
	    catch (IOException ioe)
	    {
	    	ioe.printStackTrace();
	    	try
	    	{
	    		// Sleeps 100 ms after the first failure, 200 ms after the second and 400 ms after
	    		// the third. After the third failure the loop ends and cover is still null.
	    		Thread.sleep(currentTimeToSleep);
	    		currentTimeToSleep *= 2;
	    	}
	    	catch (InterruptedException interr)
	      {
	        interr.printStackTrace();
	      }
	    }
	    trial += 1;
		}
			return cover;
	}
}
