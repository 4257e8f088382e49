/*
 * Turns a stations response into ChannelGridFragment's grid adapters. The response holds one
 * channel array per page type, keyed by the type's number as text. Each entry is parsed by the
 * fragment's parseChannel, and entries it rejects are dropped. Afterwards the grid shows the
 * adapter for the type that started the request.
 */
package com.mr.android.browse;

import android.view.View;

import com.android.volley.Response;
import com.mr.android.grid.CategoryGridAdapter;
import com.mr.android.libraries.ChannelInfo;
import com.mr.android.libraries.PlayerState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChannelsResponseListener implements Response.Listener {
    final ChannelGridFragment owner;
    /**
     * Page type whose adapter is put on the grid once parsing ends; the other type's list is still
     * parsed and stored.
     */
    final int targetType;

    ChannelsResponseListener(ChannelGridFragment owner, int targetType) {
        this.owner = owner;
        this.targetType = targetType;
    }

    @Override
    public void onResponse(Object object) {
        final JSONObject response = (JSONObject) object;
        // A response that arrives after the fragment has left its activity is ignored entirely,
        // adapters included.
        if (owner.getActivity() != null) {
            owner.loadingBar.setVisibility(View.GONE);
            owner.noInternetView.setVisibility(View.GONE);

            if (response != null) {
                try {
                    if (response.has(String.valueOf(PlayerState.GENRES))) {
                        final JSONArray trendingStation = response.getJSONArray(String.valueOf(PlayerState.GENRES));
                        if (trendingStation != null) {
                            final ArrayList<ChannelInfo> resultArray = new ArrayList<>();
                            for (int i = 0, l = trendingStation.length(); i < l; i++) {
                                final JSONObject channelJSONObject = trendingStation.getJSONObject(i);
                                if (channelJSONObject != null) {
                                    final ChannelInfo channel = owner.parseChannel(channelJSONObject);
                                    if (channel != null) {
                                        resultArray.add(channel);
                                    }
                                }
                            }
                            // An existing non-empty genres adapter is kept and the new list is
                            // discarded, while the moods adapter below is replaced on every
                            // response.
                            if (owner.trendingAdapter == null || owner.trendingAdapter.getCount() == 0) {
                                owner.trendingAdapter = new CategoryGridAdapter(owner.getActivity(), resultArray, PlayerState.GENRES, owner);
                            }
                        }
                    }

                    if (response.has(String.valueOf(PlayerState.MOODS))) {
                        final JSONArray moodStation = response.getJSONArray(String.valueOf(PlayerState.MOODS));
                        if (moodStation != null) {
                            final ArrayList<ChannelInfo> resultArray = new ArrayList<>();
                            for (int i = 0, l = moodStation.length(); i < l; i++) {
                                final JSONObject channelJSONObject = moodStation.getJSONObject(i);
                                if (channelJSONObject != null) {
                                    final ChannelInfo channel = owner.parseChannel(channelJSONObject);
                                    if (channel != null) {
                                        resultArray.add(channel);
                                    }
                                }
                            }
                            owner.moodsAdapter = new CategoryGridAdapter(owner.getActivity(), resultArray, PlayerState.MOODS, owner);
                        }
                    }
                    // Reached only if no JSONException occurred. A malformed array or entry jumps
                    // to the catch and leaves the grid's adapter unchanged. Any target type other
                    // than GENRES shows the moods adapter.
                    if ((owner.moodsAdapter != null || owner.trendingAdapter != null) && owner.gridView != null) {
                        if (targetType == PlayerState.GENRES) {
                            owner.gridView.setAdapter(owner.trendingAdapter);
                        } else {
                            owner.gridView.setAdapter(owner.moodsAdapter);
                        }
                    }
                } catch (JSONException ignored) {

                }
            }
        }
    }
}
