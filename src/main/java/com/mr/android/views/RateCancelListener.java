/*
 * Button handler for the "select a rating" alert: it cancels that alert and leaves the rate dialog
 * itself open.
 */
package com.mr.android.views;

import android.content.DialogInterface;

final class RateCancelListener implements DialogInterface.OnClickListener {
	final RateDialogFragment dialog;

	RateCancelListener(RateDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
