package com.mr.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes Volley errors unchanged to a wrapped listener and accepts a null one. Unlike
 * AuthErrorListener, it does no auth handling.
 */
final class DelegatingErrorListener implements Response.ErrorListener {

	final Response.ErrorListener delegate;

	DelegatingErrorListener(Response.ErrorListener errorListener) {
		this.delegate = errorListener;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyError) {
		if (delegate != null)
			delegate.onErrorResponse(volleyError);
	}
}
