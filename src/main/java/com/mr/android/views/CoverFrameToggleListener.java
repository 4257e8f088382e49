/*
 * Click handler that does nothing in landscape; otherwise it shows and prepares the cover, marks
 * it selected when the listener is expanded, and gives it a CoverFrameRevealListener for later
 * clicks.
 */
package com.mr.android.views;

import android.content.res.Configuration;
import android.view.View;

final class CoverFrameToggleListener implements View.OnClickListener {
	final CoverFrame frame;

	CoverFrameToggleListener(CoverFrame coverFrame) {
		this.frame = coverFrame;
	}

	@Override
	public final void onClick(View view) {
		if (frame.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return;
		} else {
			if (frame.cover != null && frame.listener != null) {
				frame.cover.setVisibility(View.VISIBLE);
				CoverFrame.prepareCover(this.frame);
				frame.cover.setSelected(frame.listener.expanded);
				frame.cover.setOnClickListener(new CoverFrameRevealListener(this));
				frame.setAnimationGrowShrink(frame.cover);
			}
			// The toggle still runs when there is no cover, as long as a listener exists.
			if (frame.listener != null) {
				frame.listener.toggle();
			}
		}
	}
}
