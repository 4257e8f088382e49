/*
 * Volley error callback for the feedback request; its empty body means a failed send changes
 * nothing on screen.
 */
package com.mr.android.views;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RateErrorListener implements Response.ErrorListener {
	final RateDialogFragment dialog;

	RateErrorListener(RateDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyError) {

	}
}
