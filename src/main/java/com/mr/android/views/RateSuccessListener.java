/*
 * Volley success callback for the feedback request; the response is ignored and nothing else
 * happens.
 */
package com.mr.android.views;

import com.android.volley.Response;

final class RateSuccessListener implements Response.Listener {
	final RateDialogFragment dialog;

	RateSuccessListener(RateDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onResponse(Object o) {

	}
}
