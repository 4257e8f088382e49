/*
 * Static helpers over the default SharedPreferences, cached from the first Context passed in.
 * Readers for int, long and boolean fall back to parsing a stored String when the key holds
 * another type, and writers commit synchronously.
 */
package com.mr.android.libraries;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ConcurrentModificationException;

public final class PrefsHelper {

	private static SharedPreferences prefs;

	// ///////////////////////////////////////////////////////////////////////////
	// Shared preferences Helpers
	// ///////////////////////////////////////////////////////////////////////////
	public static synchronized SharedPreferences getPrefs(final Context ctx) {
		// Cached once; later calls ignore their Context.
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		}

		return prefs;
	}

	public static String getLastChannel(final Context ctx) {
		return getString(ctx, "K_LAST_CHANNEL", "");
	}

	public static String getString(final Context ctx, final String key, final String def) {
		return getPrefs(ctx).getString(key, def);
	}

	public static void putString(final Context ctx, final String key, final String value) {
		getPrefs(ctx).edit().putString(key, value).commit();
	}

	public static Integer getInt(final Context ctx, final String key, final int def) {
		Integer ret;

		try {
			ret = getPrefs(ctx).getInt(key, def);
		} catch (ClassCastException e) {
			// getInt throws ClassCastException when the value was stored as a String; "42" then
			// yields 42, while non-numeric text makes Integer.valueOf throw NumberFormatException.
			ret = Integer.valueOf(getPrefs(ctx).getString(key, String.valueOf(def)));
		}

		return ret;
	}

	public static Long getLong(final Context ctx, final String key, final long def) {
		Long ret;

		try {
			ret = getPrefs(ctx).getLong(key, def);
		} catch (ClassCastException e) {
			// Uses the same string fallback as getInt.
			ret = Long.valueOf(getPrefs(ctx).getString(key, String.valueOf(def)));
		}

		return ret;
	}

	public static void putInt(final Context ctx, final String key, final Integer value) {
		try {
			// The value is unboxed here, so it must not be null.
			getPrefs(ctx).edit().putInt(key, value).commit();
		} catch (ConcurrentModificationException ignored) {
		}
	}

	public static void putBoolean(final Context ctx, final String key, final Boolean value) {
		try {
			getPrefs(ctx).edit().putBoolean(key, value).commit();
		} catch (ConcurrentModificationException ignored) {
		}
	}

	public static Boolean getBoolean(final Context ctx, final String key) {
		Boolean ret;

		try {
			ret = getPrefs(ctx).getBoolean(key, false);
		} catch (ClassCastException e) {
			// String fallback: "1", "yes" or "true" in any case mean true, so "YES" gives true
			// while "0" or "no" give false. A missing key gives false.
			final String tmp = getPrefs(ctx).getString(key, "false");

			ret = "1".equals(tmp) || "yes".equalsIgnoreCase(tmp) || "true".equalsIgnoreCase(tmp) || Boolean.valueOf(tmp);
		}

		return ret;
	}
}
