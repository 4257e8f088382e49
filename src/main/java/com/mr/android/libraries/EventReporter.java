package com.mr.android.libraries;

import android.text.TextUtils;

import com.mr.android.state.LastPlayedSong;

public final class EventReporter {

	public static void reportEvent(String artist, String track) {

		String theartist = artist;
		if (TextUtils.isEmpty(artist) || artist.equalsIgnoreCase("null")) {
			theartist = "";
		}
		String thetrack = track;
		if (TextUtils.isEmpty(track) || track.equalsIgnoreCase("null")) {
			thetrack = "";
		}
		String returnString = theartist.trim();
		String returnString_2 = thetrack.trim();

		if (!AppUtils.areEqual(returnString, returnString_2)) {

			LastPlayedSong deem = new LastPlayedSong(returnString, returnString_2);

			BusProvider.getBus().post(deem);
		}

	}
}
