/*
 * Base Volley request for the API. It carries form params, turns caching off, installs
 * ApiRetryPolicy, adds a User-Agent built from the app's versionName and the system agent, and
 * parses each response body into a JSONObject using the charset from the response headers.
 * Subclasses pass their method, URL and params to the public constructor, and create builds a
 * plain GET from an endpoint path. handleAuthError is the shared static hook the error listeners
 * call: on a 400 response with ecode 3, it clears AUTH_STATE and broadcasts an auth error.
 */
package com.mr.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mr.android.MRApplication;
import com.mr.android.libraries.ApiRetryPolicy;
import com.mr.android.libraries.PlaybackIntents;
import com.mr.android.libraries.PrefsHelper;
import com.mr.android.libraries.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley request that decodes the response body with the charset from its headers into a JSONObject.
 */
public class JsonApiRequest extends Request<JSONObject> {
	public static final String TAG = JsonApiRequest.class.getName();

	private boolean enabled;

	/**
	 * Built on the first getHeaders call and returned as-is afterward, so the User-Agent is
	 * computed once per request.
	 */
	private Map<String, String> headers;
	private final Map<String, String> params;
	private final Response.Listener<JSONObject> listener;

	@Override
	protected void deliverResponse(JSONObject response) {
		// listener is called without a null check, so every request needs a non-null listener.
		listener.onResponse(response);
	}

	public JsonApiRequest(int method, String url, Map<String, String> params,
	                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.params = params;
		this.listener = listener;
		this.enabled = true;

		setShouldCache(false);
		setRetryPolicy(new ApiRetryPolicy());
	}

	private JsonApiRequest(String url,
	                       Response.Listener<JSONObject> listener,
	                       Response.ErrorListener errorListener) {
		this(Method.GET, url, null, listener, errorListener);
	}

	public static JsonApiRequest create(String url,
	                                    Response.Listener<JSONObject> listener,
	                                    Response.ErrorListener errorListener) {
		return new JsonApiRequest(UrlBuilder.build(url, null), listener, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		if (headers != null) {
			return headers;
		}

		headers = super.getHeaders();

		// The base headers may be an immutable empty map, so any empty result is replaced with a
		// HashMap before User-Agent is put into it.
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<>();
		}

		// User-Agent: Mr/<versionName> followed by the system agent from its first space on
		final Context context = MRApplication.getInstance();
		// With no application instance, no User-Agent is added.
		if (context != null) {
			final StringBuilder b = new StringBuilder("Mr/");
			// If the package lookup fails, the header starts with just "Mr/".
			try {
				b.append(context
						.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0)
						.versionName);
			} catch (PackageManager.NameNotFoundException ignore) {
			}
			// For an agent "Dalvik/2.1.0 (Linux; U)", the substring from the first space is "
			// (Linux; U)". With versionName 2.0 the header becomes "Mr/2.0  (Linux; U)", with two
			// spaces.
			final String s = System.getProperty("http.agent");
			b.append(" ")
			 .append(s.substring(s.indexOf(" "), s.length()));

			headers.put("User-Agent", b.toString());
		}

		return headers;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// parseCharset falls back to Volley's default charset when Content-Type names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

			return Response.success(new JSONObject(json),
					HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

	protected static void handleAuthError(VolleyError volleyError) {
		try {
			if (volleyError != null &&
					volleyError.networkResponse != null &&
					volleyError.networkResponse.statusCode == 400) {

				// The error body is decoded as UTF-8 whatever its headers say. A body that is not
				// JSON throws JSONException, which is ignored.
				JSONObject jsonObject = new JSONObject(new String(volleyError.networkResponse.data, "utf-8"));
				// A missing ecode reads as 0, so only an explicit 3 counts as an auth failure.
				int ecode = jsonObject.optInt("ecode", 0);

				if (ecode == 3) {
					// authentication error
					SharedPreferences preferences = PrefsHelper.getPrefs(MRApplication.getInstance());
					// commit writes synchronously, so AUTH_STATE is already false when receivers
					// of the broadcast run.
					preferences.edit().putBoolean("AUTH_STATE", false).commit();

					MRApplication.getInstance()
					             .sendBroadcast(new Intent(PlaybackIntents.ACTION_ERROR)
							             .putExtra(PlaybackIntents.EXTRA_ERROR_ACTION, PlaybackIntents.ACTION_AUTH_ERROR));
				}
			}
		} catch (JSONException | UnsupportedEncodingException ignore) {
		}
	}
}
