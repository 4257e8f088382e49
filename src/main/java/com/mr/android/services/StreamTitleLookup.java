/*
 * Looks up the current track for the service's stream URL on a background thread, trying three
 * sources in order until one succeeds. It first reads the ICY metadata block in the stream, then a
 * Current Song entry in the page at that URL, then sends a parse request to the app's API through
 * Volley. Each success calls updateSongInfo. The HTTP sources use 1.5 s connect, read and phase
 * limits and check isCancelled between steps, because MetadataPollTask cancels a running lookup
 * before starting the next.
 */
package com.mr.android.services;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.toolbox.RequestFuture;
import com.mr.android.MRApplication;
import com.mr.android.api.StationParseRequest;
import com.mr.android.libraries.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * Raw AsyncTask, so parameters and result are untyped Objects; the result is always null.
 */
final class StreamTitleLookup extends AsyncTask
{
	private boolean cancelled;
	final AudioService audioService;

	StreamTitleLookup(AudioService service)
	{
		audioService = service;
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		super.onPostExecute(obj);
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected final void onCancelled()
	{
		super.onCancelled();
		cancelled = true;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return lookupTrackInfo();
	}

	// Tries the ICY stream metadata first, then the station page, then the API
	private Void lookupTrackInfo()
	{
		// The empty statements make each test a stop point. A success or a cancellation ends the
		// chain, and only a failure moves on to the next source.
		if (fetchIcyTitle(audioService.streamUrl) || isCancelled());
		else if (scrapeTitle(audioService.streamUrl) || isCancelled());
		else fetchTitleFromApi(audioService.streamUrl);
		return null;
	}

	private boolean fetchIcyTitle(String url)
	{
		HttpURLConnection conn = null;
		InputStream in = null;
		try
		{
			URL location = new URL(url);
			conn = (HttpURLConnection)location.openConnection();
			// Requesting ICY metadata asks a Shoutcast-style server to interleave metadata blocks
			// with the audio and report their spacing in the icy-metaint header.
			conn.setRequestProperty("Icy-MetaData", "1");
			conn.setConnectTimeout(1500);
			conn.setReadTimeout(1500);

			// Reading a header opens the connection. A missing header, or the literal text null,
			// means the stream carries no inline metadata.
			String metaData = conn.getHeaderField("icy-metaint");

			if (TextUtils.isEmpty(metaData) || metaData.equals("null"))
			{
				return false;
			}

			long headerTs = System.currentTimeMillis();
			int metaInt = Integer.valueOf(conn.getHeaderField("icy-metaint"));
			if ((System.currentTimeMillis() - headerTs > 1500L) || isCancelled())
			{
				return false;
			}

			in = conn.getInputStream();
			long streamTs = System.currentTimeMillis();

			// Skip the audio data up to the metadata block
			int n = 0;
			// skip may pass fewer bytes than asked, so the loop repeats until metaInt bytes are
			// passed. For example, with metaInt 8192, two skips of 4096 bring n to 8192.
			while (n < metaInt)
			{
				if (System.currentTimeMillis() - streamTs > 1500L)
				{
					return false;
				}
				if (!isCancelled())
				{
					n += in.skip(metaInt - n);
				}
				else
				{
					return false;
				}
			}

			// The length byte counts 16-byte units, so 2 means 32 bytes. A 0 gives an empty block,
			// and the end of the stream (-1) a negative size: either throws, and the source reports
			// false.
			int metadataLength = in.read() * 16;

			// Sized from the length byte, so a 0 length gives an empty buffer and the substring
			// below throws.
			byte[] buffer = new byte[metadataLength];

			int read = 0;
			long trackTs = System.currentTimeMillis();
			// read only counts bytes stored and stays non-negative. A stream that ends early
			// leaves through the -1 break with a partly filled buffer.
			while ((read < metadataLength) && (read != -1))
			{
				if (System.currentTimeMillis() - trackTs > 1500L)
				{
					return false;
				}
				if (isCancelled())
				{
					return false;
				}
				int count = in.read(buffer, read, metadataLength - read);
				if (count == -1) break;
				read += count;
			}

			// Decodes with the platform default charset. trim also strips the zero bytes that pad
			// the end of the block.
			String metadata = new String(buffer).trim();

			in.close();
			// Takes the text after StreamTitle=' up to one character before the first semicolon,
			// which drops the closing quote. For example, StreamTitle='A - B'; gives A - B. A
			// block with no semicolon gives an end index of -2, which throws and reports false.
			String subs = metadata.substring(metadata.indexOf("StreamTitle='") + "StreamTitle='".length(), metadata.indexOf(";") - 1);

			String artist = "";
			String track = subs;

			// Splits at the first hyphen. "Artist - Song - Live" gives artist Artist and track
			// "Song - Live". Without a hyphen, the whole text is the track and the artist stays
			// empty.
			if (subs.contains("-"))
			{
				track = subs.substring(subs.indexOf("-") + 1, subs.length()).trim();
				artist = subs.substring(0, subs.indexOf("-")).trim();
			}

			audioService.updateSongInfo(track, artist, url);

			return true;
		}
		catch (IndexOutOfBoundsException | NegativeArraySizeException err)
		{
		}
		catch (IOException err)
		{
			err.printStackTrace();
		}
		finally
		{
			// This block runs on every return path above, including the early timeout and
			// cancellation returns.
			if (conn != null)
			{
				conn.disconnect();
			}
			AppUtils.closeQuietly(in);
		}
		return false;
	}

	private boolean scrapeTitle(String station_url)
	{
		HttpURLConnection conn = null;
		StringBuilder html = new StringBuilder();

		BufferedReader reader = null;
		try
		{
			URL location = new URL(station_url);
			conn = (HttpURLConnection)location.openConnection();
			conn.setConnectTimeout(1500);
			conn.setReadTimeout(1500);
			conn.setRequestProperty("Content-Type", "text/html; charset=windows-1252");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.2403.155 Safari/537.36");
			// The response body is read as UTF-8 whatever charset the request header names.
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			long start = System.currentTimeMillis();
			while ((line = reader.readLine()) != null)
			{
				// The 1.5 s budget covers reading the whole page and is checked before each line
				// is appended.
				if ((System.currentTimeMillis() - start > 1500L) || isCancelled())
				{
					return false;
				}
				html.append(line);
			}
			reader.close();

			String htmlString = html.toString();
			if (!htmlString.contains("Current Song"))
			{
				return false;
			}

			// The title is the first bold text after the first Current Song marker, so "Current
			// Song: <b>A - B</b>" gives A - B. With no bold tags, titleStart is 2 and titleEnd is
			// -1, so substring throws and the method reports false.
			htmlString = htmlString.substring(htmlString.indexOf("Current Song"));
			int titleStart = htmlString.indexOf("<b>") + 3;
			int titleEnd = htmlString.indexOf("</b>");
			String subs = htmlString.substring(titleStart, titleEnd).trim();

			String track = "";
			String artist = "";
			// Same first-hyphen split as the ICY path, with the whole text as the track when there
			// is no hyphen.
			if (subs.contains("-"))
			{
				track = subs.substring(subs.indexOf("-") + 1, subs.length()).trim();
				artist = subs.substring(0, subs.indexOf("-")).trim();
			}
			else
			{
				track = subs;
			}
			audioService.updateSongInfo(track, artist, station_url);
			return true;
		}
		catch (IndexOutOfBoundsException err)
		{
		}
		catch (MalformedURLException err)
		{
		}
		catch (UnsupportedEncodingException err)
		{
		}
		catch (IOException err)
		{
		}
		finally
		{
			if (conn != null) conn.disconnect();
			AppUtils.closeQuietly(reader);
		}
		return false;
	}

	private boolean fetchTitleFromApi(String station_url)
	{
		RequestFuture<JSONObject> future = RequestFuture.newFuture();
		// parseUrl may return null, in which case the lookup ends without a title.
		StationParseRequest request = StationParseRequest.parseUrl(station_url, future, future);

		if (request == null)
		{
			return false;
		}

		request.setRetryPolicy(MRApplication.retryPolicy);
		MRApplication.getRequestQueue().add(request);
		try
		{
			// Checked once before blocking. A cancel(true) that arrives later interrupts the
			// worker thread and makes future.get throw InterruptedException instead.
			if (Thread.currentThread().isInterrupted()) return false;

			// Blocks with no timeout until Volley delivers the response, or the error, which comes
			// back as ExecutionException.
			JSONObject jo = future.get();

			// Missing fields become empty strings, so the service is still updated, with blanks.
			String artist = jo.optString("artist", "");
			String track = jo.optString("title", "");

			audioService.updateSongInfo(track, artist, station_url);

			return true;
		}
		catch (InterruptedException e)
		{
			return false;
		}
		catch (ExecutionException e)
		{
			return false;
		}
	}
}
