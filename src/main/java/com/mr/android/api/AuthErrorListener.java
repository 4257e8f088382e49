/*
 * Wraps an error listener so each Volley error first passes through handleAuthError, which may
 * clear the auth state, and then reaches the wrapped listener if one was given.
 */
package com.mr.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class AuthErrorListener implements Response.ErrorListener {

	final Response.ErrorListener delegate;

	AuthErrorListener(Response.ErrorListener errorListener) {
		this.delegate = errorListener;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyError) {
		ApiRequestHelper.handleAuthError(volleyError);
		if (delegate != null)
			delegate.onErrorResponse(volleyError);
	}
}
