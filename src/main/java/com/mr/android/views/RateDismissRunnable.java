package com.mr.android.views;

final class RateDismissRunnable implements Runnable {
	final RateDialogFragment dialog;

	RateDismissRunnable(RateDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// The screen may have been stopped or left during the delay.
		if (this.dialog.isAdded()) this.dialog.dismissAllowingStateLoss();
	}
}
