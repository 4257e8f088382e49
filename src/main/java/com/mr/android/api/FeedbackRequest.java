/*
 * Builds a POST to the feedback endpoint with form parameters score, an optional desc, a fixed
 * version and a two-letter locale, and wraps the caller's error listener in
 * DelegatingErrorListener. Instances come only from sendFeedback, because the constructor is
 * private.
 */
package com.mr.android.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.mr.android.libraries.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Http Post to send feedback
 */
public class FeedbackRequest extends JsonApiRequest {
	public static final String TAG = FeedbackRequest.class.getName();

	private FeedbackRequest(String url, Map<String, String> params,
	                        Response.Listener<JSONObject> listener,
	                        Response.ErrorListener errorListener) {
		super(Method.POST, url, params, listener, errorListener);
		// The shared tag lets all feedback posts be cancelled together through
		// RequestQueue.cancelAll(TAG).
		setTag(TAG);
	}

	public static FeedbackRequest sendFeedback(Context context, int score,
	                                           String description,
	                                           Response.Listener<JSONObject> listener,
	                                           Response.ErrorListener errorListener) {

		HashMap<String, String> data = new HashMap<>();

		data.put("score", String.valueOf(score));

		// desc is left out when the description is null or empty.
		if (!TextUtils.isEmpty(description))
			data.put("desc", description);

		data.put("version", "2.0.0");

		try {
			// Keeps the first two characters of the locale, so en_US gives en. A locale shorter
			// than two characters, or a missing configuration, throws, and then the locale key is
			// simply omitted.
			data.put("locale", context.getResources().getConfiguration().locale.toString().substring(0, 2));
		} catch (Exception ignored) {
		}

		String url = UrlBuilder.build("feedback", null);
		return new FeedbackRequest(url, data, listener, new DelegatingErrorListener(errorListener));
	}
}
