/*
 * Turns a title and artist into a LastPlayedSong event on the shared bus. Empty values or the text
 * "null" in any case become empty strings, both are trimmed, and nothing is posted when
 * AppUtils.areEqual reports the two trimmed strings equal.
 */
package com.mr.android.libraries;

import android.text.TextUtils;

import com.mr.android.state.LastPlayedSong;

public final class EventReporter {

	public static void reportEvent(String title, String artist) {

		String theTitle = title;
		if (TextUtils.isEmpty(title) || title.equalsIgnoreCase("null")) {
			theTitle = "";
		}
		String theArtist = artist;
		if (TextUtils.isEmpty(artist) || artist.equalsIgnoreCase("null")) {
			theArtist = "";
		}
		String trimmedTitle = theTitle.trim();
		String trimmedArtist = theArtist.trim();

		if (!AppUtils.areEqual(trimmedTitle, trimmedArtist)) {

			LastPlayedSong song = new LastPlayedSong(trimmedTitle, trimmedArtist);

			BusProvider.getBus().post(song);
		}

	}
}
