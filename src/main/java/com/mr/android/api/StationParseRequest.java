/*
 * Builds a GET to stations/parse with the stream URL form-encoded into the url query parameter.
 * Errors go through AuthErrorListener, so auth failures are handled before the caller's listener
 * runs.
 */
package com.mr.android.api;

import com.android.volley.Response;
import com.mr.android.libraries.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Request to the stations/parse endpoint for a stream URL
 */

public final class StationParseRequest extends JsonApiRequest {
	private StationParseRequest(String url,
	                            Response.Listener<JSONObject> listener,
	                            Response.ErrorListener errorListener) {
		super(Method.GET, url, null, listener, errorListener);
	}

	public static StationParseRequest parseUrl(String streamUrl,
	                                      Response.Listener<JSONObject> listener,
	                                      Response.ErrorListener errorListener) {
		StationParseRequest request = null;
		try {
			String params = "url=" + URLEncoder.encode(streamUrl, "UTF-8");
			request = new StationParseRequest(UrlBuilder.build("stations/parse", params),
					listener, new AuthErrorListener(errorListener));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Returns null only when the UTF-8 encoding step throws.
		return request;
	}
}
