/*
 * Hosts the player screen. It wires its metadata panel and cover frame into a PlayerUiController
 * supplied through newInstance, starts playback, and undoes that wiring across the lifecycle. The
 * controllers live only in fields, not in the arguments bundle, so an instance created any other
 * way has no uiController, and onStart sends the user back to BrowseActivity. Bus registration of
 * the fragment and the panel is paired between onStart and onStop, and orientation changes toggle
 * the panel and full-screen mode.
 */
package com.mr.android.browse;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.FacebookSdk;
import com.mr.android.R;
import com.mr.android.activities.BrowseActivity;
import com.mr.android.libraries.BusProvider;
import com.mr.android.libraries.PlaybackIntents;
import com.mr.android.player.PlaybackController;
import com.mr.android.player.PlayerUiController;
import com.mr.android.views.CoverFrame;
import com.mr.android.views.MetadataPanel;

import java.util.Arrays;
import java.util.List;

public final class PlayerFragment extends Fragment {

    private static final List<String> publishPermissions = Arrays.asList(
            "publish_actions"
    );
    private PlaybackController playbackController;
    private PlayerUiController uiController;
    private String songTitle;
    private String songArtist;

    private MetadataPanel metadataPanel;
    private CoverFrame coverFrame;


    /**
     * Controllers are kept by reference and the arguments bundle is left empty, so onCreate finds
     * no song title or artist for instances made here.
     */
    public static PlayerFragment newInstance(PlaybackController playbackController, PlayerUiController uiController) {
        final PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(new Bundle());
        fragment.playbackController = playbackController;
        fragment.uiController = uiController;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }

        // Both stay null unless the arguments carry them; the panel is filled only when both are
        // present.
        songTitle = args.getString(PlaybackIntents.EXTRA_SONG_TITLE);
        songArtist = args.getString(PlaybackIntents.EXTRA_SONG_ARTIST);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_channel, container, false);

        FacebookSdk.sdkInitialize(getActivity());
        coverFrame = (CoverFrame) rootView.findViewById(R.id.music_cover_frame);

        metadataPanel = (MetadataPanel) rootView.findViewById(R.id.music_metadata_panel);

        // The views found here become the controller's panel and frame, and onStart and onStop
        // then reach them through uiController rather than through these fields.
        if (uiController != null &&
                metadataPanel != null && coverFrame != null) {
            uiController.metadataPanel = metadataPanel;
            uiController.coverFrame = coverFrame;
            if (songTitle != null && songArtist != null) {
                metadataPanel.setSong(songTitle, songArtist);
            }
        }

        if (uiController != null) {
            // The frame joins the controller's listeners only when a playback controller was
            // supplied as well. Playback starts whenever a uiController exists, even if the views
            // were not found.
            if (playbackController != null && coverFrame != null) {
                coverFrame.uiController = uiController;
                uiController.listeners.add(coverFrame);
                coverFrame.refresh();
            }
            uiController.play();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        BusProvider.getBus().register(this);

        // Without a controller nothing can play, so BrowseActivity is started and this activity
        // finishes.
        if (uiController != null) {
            if (uiController.metadataPanel != null) {
                BusProvider.getBus().register(uiController.metadataPanel);
            }
            if (uiController.coverFrame != null) {
                uiController.coverFrame.refresh();
            }
        } else {
            startActivity(new Intent(getActivity(), BrowseActivity.class));
            getActivity().finish();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getBus().unregister(this);
        if (uiController != null) {
            if (uiController.metadataPanel != null) {
                BusProvider.getBus().unregister(uiController.metadataPanel);
            }
            final CoverFrame frame = uiController.coverFrame;
            // Stops any running animation on the cover while the fragment is stopped.
            if (frame != null && frame.animatedView != null) {
                frame.animatedView.clearAnimation();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiController != null) {
            // Remove from the end so that no entry is skipped.
            for (int i = uiController.listeners.size() - 1; i >= 0; i--) {
                uiController.listeners.remove(i);
            }
            // Every listener is dropped first, including the cover frame added in onCreateView,
            // and then the controller is released with true.
            uiController.release(true);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig == null) {
            return;
        }

        // Landscape hides the metadata panel and enters full screen; portrait shows it and leaves
        // full screen. Before Jelly Bean this uses the window flag, and later versions use the
        // decor view's system UI flag.
        final boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (metadataPanel != null) {
            metadataPanel.setVisibility(landscape ? View.GONE : View.VISIBLE);
        }

        if (landscape) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = getActivity().getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else {
            if (getActivity().getWindow() != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    View decorView = getActivity().getWindow().getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        }

    }

}
