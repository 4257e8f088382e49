/*
 * Parcelable creator for CirclePageIndicator.SavedState: rebuilds an instance through its Parcel
 * constructor and allocates typed arrays for the framework.
 */
package com.mr.android.libraries;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<CirclePageIndicator.SavedState> {

	@Override
	public final CirclePageIndicator.SavedState createFromParcel(Parcel in) {
		return new CirclePageIndicator.SavedState(in);
	}

	@Override
	public final CirclePageIndicator.SavedState[] newArray(int size) {
		return new CirclePageIndicator.SavedState[size];
	}
}
