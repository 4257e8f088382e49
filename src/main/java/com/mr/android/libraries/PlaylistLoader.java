/*
 * Holds a playlist of stream URLs and a cursor into it. The constructor starts a PlaylistFetchTask
 * that fills items in the background and reports the first entry to listener; next() then hands
 * out entries in order.
 */
package com.mr.android.libraries;

import android.os.AsyncTask;

import com.mr.android.stream.listeners.StreamUrlListener;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PlaylistLoader {

	private ExecutorService executor;

	public ArrayList<String> items;
	public int index;
	public final StreamUrlListener listener;

	public PlaylistLoader(final String url, final StreamUrlListener listener) {

		executor = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS,
				new ArrayBlockingQueue<Runnable>(15));

		items = new ArrayList<String>();
		index = 0;

		this.listener = listener;

		new PlaylistFetchTask(this)
		.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	public final String next() {
		String ret = null;
		final int itemsCount = items.size();

		if (index < itemsCount) {
			ret = items.get(index);
		}

		// Advances even past the end, so once the items run out each call returns null and index
		// keeps growing.
		++index;

		return ret;
	}
}
