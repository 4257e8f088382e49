package com.mr.android.views;

final class RateDismissRunnable implements Runnable {
	final RateDialogFragment dialog;

	RateDismissRunnable(RateDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		this.dialog.dismiss();
	}
}
