package com.mr.android.libraries;

public final class PlayerState {

	/**
	 * The browse grid's page types, also the keys of the stations response. These are boxed
	 * Integers, so compare them with equals or unbox them first.
	 */
	public static final Integer GENRES = 1;
	public static final Integer MOODS = 2;
}
