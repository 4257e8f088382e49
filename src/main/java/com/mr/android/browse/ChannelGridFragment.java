/*
 * Shows a grid of channels for one page type, moods or genres, and starts ChannelActivity when a
 * tile is tapped. The page type arrives in the arguments bundle. onViewCreated picks a layout,
 * which sets currentType and calls loadChannels; loadChannels queues a stations request only when
 * that type's adapter is empty. ChannelsResponseListener fills the adapters and
 * ChannelsErrorListener shows the no-internet view, and both use this fragment's package-private
 * fields. A RetryEvent on the bus while the fragment is started reloads the current type, and a
 * tap stores the chosen channel in preferences before the activity opens.
 */
package com.mr.android.browse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mr.android.MRApplication;
import com.mr.android.R;
import com.mr.android.activities.BrowseActivity;
import com.mr.android.activities.ChannelActivity;
import com.mr.android.analytics.AnalyticsEvents;
import com.mr.android.api.StationsRequest;
import com.mr.android.player.PlaybackController;
import com.mr.android.grid.CategoryGridAdapter;
import com.mr.android.grid.OnItemClickListener;
import com.mr.android.libraries.ChannelInfo;
import com.mr.android.libraries.PlaybackIntents;
import com.mr.android.libraries.PlayerState;
import com.mr.android.libraries.PrefsHelper;
import com.mr.android.libraries.BusProvider;
import com.mr.android.state.RetryEvent;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.shellanoo.com.analytics.AnalyticsTracker;
import analytics.shellanoo.com.analytics.events.EventBuilder;

public final class ChannelGridFragment extends Fragment implements OnItemClickListener {
    /**
     * Set by ScrollTracker after the first finger scroll on each page type, so that type's scroll
     * event is logged at most once per fragment instance.
     */
    boolean moodsTracked;
    boolean trendingTracked;
    /**
     * Shared with the listener classes, which toggle noInternetView and loadingBar when a stations
     * request ends.
     */
    View noInternetView;
    ProgressBar loadingBar;
    GridView gridView;
    /**
     * Filled by ChannelsResponseListener (trendingAdapter holds the GENRES list). loadChannels
     * skips the network while the matching adapter has items.
     */
    CategoryGridAdapter moodsAdapter;
    CategoryGridAdapter trendingAdapter;
    /**
     * Page type on screen now. The initial 1 is overwritten in onCreate and later by the two
     * layout methods.
     */
    int currentType = 1;
    protected PlaybackController dataSource;
    private int channelType;
    /**
     * Set in onAttach. onItemClick reads its playerBanner to decide whether the tapped channel is
     * already playing.
     */
    private BrowseActivity browseActivity;
    private int maxColumns = 5;
    private View rootView;
    private View tryAgainButton;

    /**
     * Stores the page type under EXTRA_PAGE_SELECTED, which onCreate reads back.
     */
    public static ChannelGridFragment newInstance(int channelType) {
        final ChannelGridFragment fragment = new ChannelGridFragment();
        final Bundle args = new Bundle();
        args.putInt(PlaybackIntents.EXTRA_PAGE_SELECTED, channelType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BrowseActivity; any other activity makes this cast throw
        // ClassCastException.
        this.browseActivity = (BrowseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        // -1 marks a missing page type, and onViewCreated turns it into MOODS.
        channelType = args.getInt(PlaybackIntents.EXTRA_PAGE_SELECTED, -1);
        currentType = channelType;
        // Stores null as the last channel id. onItemClick compares each tapped channel's id
        // against this key, and a stored null never matches.
        PrefsHelper.putString(getActivity(), "LAST_CHANNEL_ID", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_moods, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noInternetView = view.findViewById(R.id.no_internet);
        loadingBar = (ProgressBar) view.findViewById(R.id.progressbarLoading);
        // The retry button is looked up inside the no-internet view, so that view must exist in
        // the layout or this call throws.
        tryAgainButton = noInternetView.findViewById(R.id.btn_try_again);


        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        // ScrollTracker reads currentType and the tracked flags from this fragment to log scroll
        // analytics.
        gridView.setOnScrollListener(new ScrollTracker(this));
        if (channelType == -1) {
            currentType = channelType = PlayerState.MOODS;
        }

        // MOODS starts in the single-column layout, which switches currentType to GENRES. GENRES
        // starts in the two-column layout, which switches it to MOODS. Any other type gets no
        // layout call and loads nothing.
        if (channelType == PlayerState.MOODS) {
            showSingleColumnLayout();
        } else if (channelType == PlayerState.GENRES) {
            showTwoColumnLayout();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only between onStart and onStop, so a RetryEvent posted while
        // it is stopped is not received here.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is set on each resume and replaces the previous one.
        tryAgainButton.setOnClickListener(new TryAgainClickListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getBus().unregister(this);
    }

    @Subscribe
    public void onTryAgainPressed(RetryEvent event) {
        // Re-runs the layout that matches currentType. GENRES goes to showSingleColumnLayout,
        // which keeps GENRES; anything else goes to showTwoColumnLayout, which sets MOODS.
        // loadChannels then requests again only if that type's adapter is still empty.
        if (currentType == PlayerState.GENRES) {
            showSingleColumnLayout();
        } else {
            showTwoColumnLayout();
        }

    }

    /**
     * Padded two-column grid. currentType is set to MOODS before setColumnCount, because
     * setColumnCount reads it to choose vertical spacing; that type is then loaded.
     */
    private void showTwoColumnLayout() {
        int padding = (int) getResources().getDimension(R.dimen.trending_grid_padding);
        int bottomPadding = (int) getResources().getDimension(R.dimen.grid_view_bottom_margin);
        gridView.setPadding(padding, padding, padding, bottomPadding);

        currentType = PlayerState.MOODS;
        setColumnCount(2);

        loadChannels(currentType);
    }

    /**
     * Unpadded single-column grid. currentType is set to GENRES first, so setColumnCount leaves
     * vertical spacing at zero.
     */
    private void showSingleColumnLayout() {
        gridView.setPadding(0, 0, 0, 0);

        currentType = PlayerState.GENRES;
        setColumnCount(1);

        loadChannels(currentType);
    }



    private void setColumnCount(int nbCol) {
        gridView.setNumColumns(nbCol);

        // Only MOODS gets vertical spacing; every other type gets zero.
        boolean isSpecialLayout = currentType == PlayerState.MOODS;

        gridView.requestLayout();

        int vSpacing = 0;
        if (isSpecialLayout) {
            vSpacing = (int) getResources().getDimension(R.dimen.trending_grid_vertical_spacing);
        }
        gridView.setVerticalSpacing(vSpacing);
    }

    /**
     * One response can fill both adapters when both keys are present, so switching to the other
     * type afterwards may need no new request. Whichever listener answers hides the loading bar
     * again.
     */
    private void loadChannels(int channelType) {

        if (channelType == PlayerState.MOODS) {
            if (moodsAdapter == null || moodsAdapter.getCount() == 0) {
                loadingBar.setVisibility(View.VISIBLE);
                MRApplication.getRequestQueue().add(StationsRequest.fetchStations(getActivity(),
                        new ChannelsResponseListener(this, channelType),
                        new ChannelsErrorListener(this)));
            }
        } else {
            if (trendingAdapter == null || trendingAdapter.getCount() == 0) {
                loadingBar.setVisibility(View.VISIBLE);
                MRApplication.getRequestQueue().add(StationsRequest.fetchStations(getActivity(),
                        new ChannelsResponseListener(this, channelType),
                        new ChannelsErrorListener(this)));
            }
        }
    }

    /**
     * Builds a ChannelInfo from one station object; id, title, image and urls are required, and
     * params is optional. A missing required key throws JSONException, which is logged and makes
     * the result null, so callers skip that entry. bg_image and ico_image are copied only when
     * present.
     */
    ChannelInfo parseChannel(JSONObject channel) {
        ChannelInfo item;
        try {
            item = new ChannelInfo(channel.getString("id"),
                    channel.getString("title"),
                    channel.getString("image"),
                    channel.optJSONObject("params"),
                    channel.getJSONArray("urls"));
            if (channel.has("bg_image")) {
                item.coverImage = channel.getString("bg_image");

                // Downloads the background image into Picasso's cache at low priority without
                // showing it.
                Picasso.with(getContext())
                        .load(item.coverImage)
                        .priority(Picasso.Priority.LOW)
                        .fetch();
            }
            if (channel.has("ico_image")) {
                item.iconImage = channel.getString("ico_image");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Removes any color filter from the tapped tile's cover drawable and redraws it.
        ImageView coverImage = (ImageView) view.findViewById(R.id.iv_cover);
        Drawable drawable = coverImage.getDrawable();
        if (drawable != null) {
            drawable.clearColorFilter();
            coverImage.invalidate();
        }
        ChannelInfo channel = null;
        // The adapter is chosen by currentType: GENRES reads trendingAdapter and MOODS reads
        // moodsAdapter. For any other type, channel stays null and nothing opens. An analytics
        // event is logged only when the item has a title.
        if (currentType == PlayerState.GENRES) {
            channel = trendingAdapter.getItem(position);
            if (channel != null && channel.title != null) {
                AnalyticsTracker.track(new EventBuilder(AnalyticsEvents.GENRES_SELECTED, MRApplication.getInstance()).build());
            }
        }
        if (currentType == PlayerState.MOODS) {
            channel = moodsAdapter.getItem(position);
            if (channel != null && channel.title != null) {
                AnalyticsTracker.track(new EventBuilder(AnalyticsEvents.MOOD, MRApplication.getInstance()).build());
            }
        }

        if (channel != null) {

            final Intent intent = new Intent(getActivity(), ChannelActivity.class);
            final String channelId = channel.id;
            // When the tapped channel matches the stored id, the stored details are kept. If the
            // player banner is visible, the intent is flagged as now playing; otherwise only the
            // saved stream is cleared. When no id is stored or the ids differ, the song, channel,
            // cover, colors and stream keys are cleared and the new id is recorded.
            if (channelId.equals(PrefsHelper.getString(getActivity(), "LAST_CHANNEL_ID", null))) {
                boolean isNowPlaying = (browseActivity.playerBanner != null) && (browseActivity.playerBanner.getVisibility() == View.VISIBLE);
                if (isNowPlaying) {
                    intent.putExtra(PlaybackIntents.EXTRA_NOW_PLAYING, true);
                } else {
                    PrefsHelper.putString(getActivity(), "LAST_PLAYED_STREAM", "");
                }
            } else {
                PrefsHelper.putString(getActivity(), "K_LAST_PLAYED_SONG_TITLE", "");
                PrefsHelper.putString(getActivity(), "K_LAST_PLAYED_SONG_ARTIST", "");

                PrefsHelper.putString(getActivity(), "K_LAST_CHANNEL", "");
                PrefsHelper.putString(getActivity(), "K_LAST_COVER_IMAGE", "");
                PrefsHelper.putString(getActivity(), "LAST_PLAYED_COLOR", "");
                PrefsHelper.putString(getActivity(), "last_front_color", "");
                PrefsHelper.putString(getActivity(), "last_bg_color", "");
                PrefsHelper.putString(getActivity(), "LAST_PLAYED_STREAM", "");
                PrefsHelper.putString(getActivity(), "LAST_CHANNEL_ID", channelId);
            }

            // The channel's title is saved as K_LAST_CHANNEL and sent as EXTRA_TITLE.
            final String title = channel.title;
            final String color = channel.color;

            final String frontColor = channel.frontColor;
            final String bgColor = channel.bgColor;
            // Runs for both branches, so the four keys cleared above end up holding this channel's
            // values. commit() writes synchronously before the activity is started.
            PrefsHelper.getPrefs(MRApplication.getInstance()).edit()
                    .putString("LAST_PLAYED_COLOR", color)
                    .putString("last_front_color", frontColor)
                    .putString("last_bg_color", bgColor)
                    .putString("K_LAST_CHANNEL", title).commit();

            // The urls array is passed as its JSON text. The two color extras use literal keys
            // rather than PlaybackIntents constants, so the receiving activity must read these
            // exact strings.
            intent.putExtra(PlaybackIntents.EXTRA_STREAM_URL, channel.items.toString());
            intent.putExtra(PlaybackIntents.EXTRA_TITLE, title);
            intent.putExtra(PlaybackIntents.EXTRA_COLOR, color);
            intent.putExtra(".EXTRA_FRONT_COLOR", frontColor);
            intent.putExtra(".EXTRA_BACKGROUND_COLOR", bgColor);
            intent.putExtra(PlaybackIntents.EXTRA_PAGE_SELECTED, currentType);
            intent.putExtra(PlaybackIntents.IMAGE_PATH, channel.coverImage);
            intent.putExtra(PlaybackIntents.ICON_IMAGE_PATH, channel.iconImage);
            intent.putExtra(PlaybackIntents.EXTRA_CATEGORY_PATH, channel.image);

            startActivity(intent);
        }

    }

}
