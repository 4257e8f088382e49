/*
 * Handles the rate dialog's main button: it asks for a rating when none is set, and otherwise
 * tracks RATE_YES and either opens the store page or shows a thank-you state. Both of those paths
 * end by dismissing the fragment through dismissAfter.
 */
package com.mr.android.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;

import analytics.shellanoo.com.analytics.AnalyticsTracker;
import analytics.shellanoo.com.analytics.events.EventBuilder;
import com.mr.android.MRApplication;
import com.mr.android.R;
import com.mr.android.analytics.AnalyticsEvents;
import com.mr.android.api.FeedbackRequest;
import com.mr.android.libraries.AppUtils;

final class RateButtonClickListener implements View.OnClickListener {
	final RateDialogFragment dialog;
	final RatingBar ratingBar;
	final RobotoTextView titleView;

	RateButtonClickListener(RateDialogFragment dialog, RatingBar ratingBar,
							RobotoTextView titleView) {
		this.dialog = dialog;
		this.ratingBar = ratingBar;
		this.titleView = titleView;
	}

	@Override
	public final void onClick(View view) {
		if (ratingBar != null) {
			// The float rating is truncated, so 4.5 stars counts as 4 and anything below 1 counts
			// as 0.
			final int rating = (int) ratingBar.getRating();
			if (rating == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.dialog.getActivity());
				builder.setMessage(this.dialog.getString(R.string.rate_select_rating_dialog_title)).setCancelable(false)
						.setNegativeButton(this.dialog.getString(R.string.button_ok), new RateCancelListener(this.dialog));
				AlertDialog dialog = builder.create();
				dialog.show();
				return;
			} else {
				titleView.setVisibility(View.INVISIBLE);
				EventBuilder event = new EventBuilder(AnalyticsEvents.RATE_YES, MRApplication.getInstance());
				AnalyticsTracker.track(event.build());
				if (rating == 5) {
					this.dialog.getActivity()
							.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.dialog.getActivity().getPackageName())));
					this.dialog.requestQueue.add(FeedbackRequest.sendFeedback(this.dialog.getActivity(), rating, "", new RateSuccessListener(this.dialog), new RateErrorListener(this.dialog)));
					this.dialog.dismissAfter(50);
				} else {
					this.dialog.logoView.setBackgroundResource(R.drawable.d_check_mark);
					if (AppUtils.isJellyBeanOrLater())
						this.dialog.rateNowButton.setBackground(null);
					else
						this.dialog.rateNowButton.setBackgroundDrawable(null);
					this.dialog.rateNowButton.setText(this.dialog.getResources().getString(R.string.rate_thanks));
					// The thank-you text stays on screen for 1500 ms before the fragment is
					// dismissed.
					this.dialog.dismissAfter(1500);
				}
			}
		}
	}
}
