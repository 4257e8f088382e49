/*
 * Handles the retry button. When the device is connected, it hides the no-internet view and posts
 * a RetryEvent, which ChannelGridFragment answers by reloading. When offline, the tap does
 * nothing.
 */
package com.mr.android.browse;

import android.view.View;

import com.mr.android.libraries.AppUtils;
import com.mr.android.libraries.BusProvider;
import com.mr.android.state.RetryEvent;

final class TryAgainClickListener implements View.OnClickListener {
    final ChannelGridFragment owner;

    TryAgainClickListener(ChannelGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isConnected(owner.getActivity())) {
            owner.noInternetView.setVisibility(View.GONE);
            BusProvider.getBus().post(new RetryEvent());
        }
    }
}
