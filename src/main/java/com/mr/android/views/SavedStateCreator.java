/*
 * Parcelable creator that rebuilds PagerSlidingTabStrip.SavedState from a parcel and allocates
 * arrays of that type.
 */
package com.mr.android.views;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new PagerSlidingTabStrip.SavedState(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new PagerSlidingTabStrip.SavedState[i];
        }
    }
