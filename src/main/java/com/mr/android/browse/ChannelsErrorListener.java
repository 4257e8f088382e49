/*
 * Handles a failed stations request for ChannelGridFragment by hiding the loading bar. Only when
 * the device has no connected network does it log a no-internet event and show the fragment's
 * no-internet view with its retry button. Other failures, such as a server error while online,
 * just leave the grid as it was.
 */
package com.mr.android.browse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mr.android.MRApplication;
import com.mr.android.analytics.AnalyticsEvents;

import analytics.shellanoo.com.analytics.AnalyticsTracker;
import analytics.shellanoo.com.analytics.events.EventBuilder;

final class ChannelsErrorListener implements Response.ErrorListener {
    final ChannelGridFragment owner;

    ChannelsErrorListener(ChannelGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.loadingBar.setVisibility(View.GONE);

        final ConnectivityManager connectivityManager = (ConnectivityManager) MRApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connectivity service is unavailable, nothing beyond hiding the bar happens.
        if (connectivityManager != null) {
            final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                AnalyticsTracker.track(new EventBuilder(AnalyticsEvents.NO_INTERNET_CONNECTION, MRApplication.getInstance()).build());
                owner.noInternetView.setVisibility(View.VISIBLE);
            }
        }
    }
}
