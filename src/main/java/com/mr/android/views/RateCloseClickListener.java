/*
 * Close-button handler for the rate dialog: it records a RATE_NO analytics event and then
 * dismisses the fragment at once, with no delay and no feedback request.
 */
package com.mr.android.views;

import android.view.View;

import analytics.shellanoo.com.analytics.AnalyticsTracker;
import analytics.shellanoo.com.analytics.events.EventBuilder;
import com.mr.android.MRApplication;
import com.mr.android.analytics.AnalyticsEvents;

final class RateCloseClickListener implements View.OnClickListener {
	final RateDialogFragment dialog;

	RateCloseClickListener(RateDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		EventBuilder event = new EventBuilder(AnalyticsEvents.RATE_NO, MRApplication.getInstance());
		AnalyticsTracker.track(event.build());
		this.dialog.dismiss();
	}
}
