/*
 * Click handler that asks the owning CoverFrame's listener to toggle, whatever view was clicked.
 */
package com.mr.android.views;

import android.view.View;

final class CoverFrameDismissListener implements View.OnClickListener {
	final CoverFrame frame;

	CoverFrameDismissListener(CoverFrame coverFrame) {
		this.frame = coverFrame;
	}

	@Override
	public final void onClick(View view) {
		this.frame.listener.toggle();
	}
}
