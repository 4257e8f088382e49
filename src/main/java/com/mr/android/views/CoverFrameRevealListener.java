/*
 * Click handler set on a frame's cover: it calls setAnimationGrowShrink on that cover again and
 * then toggles the frame's listener.
 */
package com.mr.android.views;

import android.view.View;

final class CoverFrameRevealListener implements View.OnClickListener {
	final CoverFrameToggleListener toggleListener;

	CoverFrameRevealListener(CoverFrameToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	@Override
	public final void onClick(View view) {
		this.toggleListener.frame.setAnimationGrowShrink(this.toggleListener.frame.cover);
		this.toggleListener.frame.listener.toggle();
	}
}
