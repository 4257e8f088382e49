package com.mr.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Behaves the same as AuthErrorListener: each Volley error passes through handleAuthError first,
 * then goes to the wrapped listener when that listener is not null.
 */
final class StationsErrorListener implements Response.ErrorListener {

	final Response.ErrorListener delegate;

	StationsErrorListener(Response.ErrorListener errorListener) {
		this.delegate = errorListener;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyError) {
		ApiRequestHelper.handleAuthError(volleyError);
		if (delegate != null)
			delegate.onErrorResponse(volleyError);
	}
}
