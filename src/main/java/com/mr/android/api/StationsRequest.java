/*
 * Builds the GET to the stations endpoint with query ver=3, the two-letter device locale and, when
 * available, the telephony device id. Errors are wrapped in StationsErrorListener.
 */
package com.mr.android.api;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.volley.Response;
import com.mr.android.libraries.UrlBuilder;

import org.json.JSONObject;

/**
 * Class To Fetch Stations List Request
 */

public final class StationsRequest extends JsonApiRequest {
	private StationsRequest(String url,
	                        Response.Listener<JSONObject> listener,
	                        Response.ErrorListener errorListener) {
		super(Method.GET, url, null, listener, errorListener);
	}

	public static StationsRequest fetchStations(Context context,
	                                            Response.Listener<JSONObject> listener,
	                                            Response.ErrorListener errorListener) {

		// Stays empty when the locale can't be read, which gives locale= with no value.
		String locale = "";
		try {
			locale = context.getResources().getConfiguration().locale.toString().substring(0, 2);
		} catch (Exception ignored) {
		}

		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		// getDeviceId can return null, and then did is left out of the query. The call needs the
		// phone-state permission.
		String did = telephonyManager.getDeviceId();

		// With locale en and device id 123, this gives ver=3&locale=en&did=123.
		String params = "ver=3&locale=" + locale + (did != null ? "&did=" + did : "");
		return new StationsRequest(UrlBuilder.build("stations", params), listener, new StationsErrorListener(errorListener));
	}
}
