/*
 * TextWatcher that calls resize() on its AutofitHelper from onTextChanged; the before and after
 * callbacks do nothing, so each change triggers one resize.
 */
package com.mr.android.libraries;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher {

	final AutofitHelper controller;

	TextChangeWatcher(AutofitHelper controller) {
		this.controller = controller;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		controller.resize();
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
