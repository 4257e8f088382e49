/*
 * Full-screen dialog anchored to the top that asks for a star rating. onCreateView inflates the
 * layout, takes the shared request queue and wires the rate and close buttons to their listeners,
 * which reach back into the package-private rateNowButton, logoView and requestQueue fields.
 * dismissAfter posts a delayed dismissal so those listeners can show a result before the dialog
 * closes.
 */
package com.mr.android.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.android.volley.RequestQueue;
import com.mr.android.R;
import com.mr.android.MRApplication;

public final class RateDialogFragment extends DialogFragment {
	RobotoTextView rateNowButton;
	ImageView logoView;
	RequestQueue requestQueue;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setStyle(STYLE_NO_TITLE, R.style.RateDialog);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getDialog() is dereferenced here and in onCreateView, so the fragment must be shown as a
		// dialog rather than embedded.
		Window window = getDialog().getWindow();
		window.setGravity(Gravity.TOP);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
		attributes.gravity = Gravity.TOP;

		attributes.windowAnimations = R.style.TipAnimation;
		window.setAttributes(attributes);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		setCancelable(true);
		// Back still cancels the dialog, but touches outside it do not.
		getDialog().setCanceledOnTouchOutside(false);

		requestQueue = MRApplication.getRequestQueue();

		View view = inflater.inflate(R.layout.dialog_rate, container, true);
		final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		final RobotoTextView titleView = (RobotoTextView) view.findViewById(R.id.tv_rate_us);
		logoView = (ImageView) view.findViewById(R.id.rate_logo);
		rateNowButton = (RobotoTextView) view.findViewById(R.id.rate_now_button);
		rateNowButton.setOnClickListener(new RateButtonClickListener(this, ratingBar, titleView));

		view.findViewById(R.id.imageViewClose).setOnClickListener(new RateCloseClickListener(this));
		return view;
	}

	final void dismissAfter(int delay) {
		// Each call makes a new Handler on the calling thread's looper, and RateDismissRunnable
		// checks isAdded before dismissing.
		Handler handler = new Handler();
		handler.postDelayed(new RateDismissRunnable(this), delay);
	}
}
