/*
 * A single-method interface, so a lambda can serve as the listener.
 */
package com.mr.android.stream.listeners;

/**
 * Receives a stream URL of a playlist together with the number of URLs still queued after it.
 */
public interface StreamUrlListener {
	void onStreamUrl(String url, int playlistSize);
}
