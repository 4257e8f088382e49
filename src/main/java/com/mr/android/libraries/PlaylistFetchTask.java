package com.mr.android.libraries;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

final class PlaylistFetchTask extends AsyncTask<Object, Integer, String> {

	final PlaylistLoader owner;

	PlaylistFetchTask(final PlaylistLoader owner) {
		this.owner = owner;
	}

	@Override
	protected final String doInBackground(final Object[] params) {
		return fetchPlaylist(params);
	}

	@Override
	protected final void onPostExecute(final String previewUrl) {
		super.onPostExecute(previewUrl);

		// fetchPlaylist has already taken the first item, so 3 items give 2 and an empty list
		// gives -1.
		final int numItemQueued = owner.items.size() - owner.index;

		if (owner.listener != null) {
			owner.listener.onStreamUrl(previewUrl, numItemQueued);
		}
	}

	/**
	 * The url string is a JSON array of playlist URLs. Each playlist is read line by line,
	 * skipping lines that start with '#' but keeping blank ones. Returns the first entry, also
	 * after a JSON, URL or IO error, which keeps the entries added before it; null when there is none.
	 */
	private String fetchPlaylist(final Object... params) {
		String ret;
		String pUrl = null;
		final String url = (String) params[0];

		try {
			// the parameter is a JSON array of playlist URLs
			final JSONArray array = new JSONArray(url);

			for (int i = 0; i < array.length(); i++) {
				URL pList = new URL(array.getString(i));

				BufferedReader in = new BufferedReader(new InputStreamReader(pList.openStream()));

				try {
					String fname;
					while ((fname = in.readLine()) != null) {
						if (!fname.startsWith("#")) {

							owner.items.add(fname);
						}
					}
				} finally {
					in.close();
				}
			}

			ret = owner.next();

		} catch (JSONException | MalformedURLException e) {
			ret = owner.next();
		} catch (IOException e) {
			ret = owner.next();
		}

		return ret;
	}
}
