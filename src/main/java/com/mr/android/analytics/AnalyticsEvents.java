/*
 * Event tags for analytics, each a two-element array of a numeric code string and a readable
 * label. PlayerUiController passes SONG_PLAY to EventBuilder when playback starts.
 */
package com.mr.android.analytics;

/**
 * Collection of event tags
 */
public interface AnalyticsEvents {
	/**
	 * Index 0 holds the event code and index 1 its label. Several codes are left unused between
	 * groups.
	 */
	String[] LOG_IN = { "1", "log in" };
	String[] END_SESSION = { "10", "end session" };
	String[] SPLASH_SCREEN = { "11", "splash screen" };

	String[] MOODS = { "12", "moods" };
	String[] SINGLE_SONG_VIEW = { "14", "single song view" };
	String[] SONG_PLAY = { "15", "song play" };
	String[] GENRES = { "16", "genres" };
	String[] NO_INTERNET_CONNECTION = { "20", "no internet connection" };

	String[] MOOD = { "32", "Mood" };
	String[] SCROLL = { "34", "scroll down/up" };
	String[] BACK = { "35", "do back" };
	String[] GENRES_SELECTED = { "38", "Genres" };
	String[] STOP_SONG = { "41", "stop a song" };
	String[] SHARE = { "51", "share button" };

	String[] RATE_DIALOG = { "53", "rate dialog" };
	String[] RATE_YES = { "54", "rate yes" };
	String[] RATE_NO = { "55", "rate no" };

	String[] CLOSE_MINIMIZED = { "61", "close minimize app" };
	String[] STOP_MINIMIZED = { "62", "stop minimize app" };
	String[] PLAY_MINIMIZED = { "63", "play minimize app" };
}
