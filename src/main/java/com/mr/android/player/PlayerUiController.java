/*
 * Keeps the player UI and the wanted playing state in step with bus events. It pauses when the
 * connection drops and resumes when it returns, if playback is still wanted. A play request made
 * before the player is prepared is kept as deferred action 11 and run on the next prepare event.
 * PlaybackListeners are told about changes to playing, and every view update checks for null
 * because release can drop the views.
 */
package com.mr.android.player;

import android.app.Activity;

import com.mr.android.MRApplication;
import com.mr.android.analytics.AnalyticsEvents;
import com.mr.android.libraries.AppUtils;
import com.mr.android.state.LastPlayedSong;
import com.mr.android.state.StreamFlag;
import com.mr.android.state.TitleHolder;
import com.mr.android.state.ToggleState;
import com.mr.android.state.flags.ChannelOptions;
import com.mr.android.state.flags.SelectedFlag;
import com.mr.android.ui.playback.PlaybackListener;
import com.mr.android.views.CoverFrame;
import com.mr.android.views.MetadataPanel;
import com.squareup.otto.Subscribe;

import analytics.shellanoo.com.analytics.AnalyticsTracker;
import analytics.shellanoo.com.analytics.events.EventBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class PlayerUiController {

    public ArrayList<PlaybackListener> listeners = new ArrayList<>();
    public final PlaybackController controller;
    public MetadataPanel metadataPanel;
    public CoverFrame coverFrame;
    /**
     * Set only when a connection loss paused active playback. The next audio-state event then
     * consumes it instead of overwriting playing.
     */
    private boolean internetLost;
    private Activity activity;
    /**
     * Starts true, so play calls made before any prepare event go straight to the controller or to
     * resumedActions.
     */
    private boolean playerPrepared = true;
    private Set<Integer> resumedActions = new HashSet<>();
    private Set<Integer> deferredActions = new HashSet<>();
    public boolean playing = true;

    public PlayerUiController(Activity activity, PlaybackController controller) {
        this.controller = controller;
        this.activity = activity;
    }

    @Subscribe
    public void onMetadataUpdated(LastPlayedSong lastPlayedSong) {
        // Only songs marked saved update the panel.
        if (metadataPanel != null && lastPlayedSong.saved) {
            metadataPanel.setMetadata(lastPlayedSong.title, lastPlayedSong.artist);
        }
    }

    @Subscribe
    public void onProgressBarVisibilityChanged(ToggleState toggleState) {
        if (coverFrame != null)
            coverFrame.setProgressVisible(toggleState.active);
    }

    @Subscribe
    public void onInternetConnectionStateChanged(StreamFlag streamFlag) {
        if (coverFrame != null)
            coverFrame.setProgressVisible(!streamFlag.enabled);

        if (streamFlag.enabled) {
            internetLost = false;
            // Resumes only if playback is still wanted and the service isn't already playing.
            if (playing && !controller.isPlaying())
                controller.play();
        } else {
            // A drop while nothing is playing leaves internetLost false.
            if (controller.isPlaying()) {
                internetLost = true;
                controller.pause();
            }
        }

    }

    @Subscribe
    public void onPlayerPreparedEvent(SelectedFlag selectedFlag) {
        playerPrepared = selectedFlag.selected;

        if (playerPrepared) {
            Iterator<Integer> iterator = deferredActions.iterator();
            while (iterator.hasNext()) {
                // 11 is the only action handled. Each entry is removed through the iterator after
                // it is processed.
                switch (iterator.next()) {
                    case 11: // deferred play
                        // playerPrepared is already true here, so play never calls deferAction,
                        // and the set changes only through the iterator during this loop.
                        play();
                        break;
                }
                iterator.remove();
            }


            // Starts playback on every prepare event while playback is wanted.
            if (playing) play();

        }
    }


    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (controller.service != null) {
            // Mirrors the wanted state onto the service's autoPlay when a service is connected.
            controller.service.autoPlay = playing;
        }
    }

    public void play() {
        setPlaying(true);

        notifyListeners();
        // There are three outcomes. When prepared and connected, the controller plays. When not
        // yet prepared, the play is deferred to the next prepare event. When prepared but unbound
        // or without a service, 11 is recorded in resumedActions.
        if (playerPrepared && controller.bound && controller.service != null) {
            controller.play();

        } else {
            if (!playerPrepared) {
                deferAction(11);

            } else {
                resumedActions.add(11);
            }
        }
    }

    public void togglePlayback() {
        // Flips playing first, then branches on the new value.
        setPlaying(!playing);
        if (playing) {
            play();
        } else {
            setPlaying(false);
            notifyListeners();
            if (playerPrepared) {
                controller.pause();
            }else {
                // Drops a deferred play, so the next prepare event leaves playback paused.
                deferredActions.remove(11);
            }
        }
    }

    private void notifyListeners() {
        for (PlaybackListener listener : listeners) {
            listener.onPlayingChanged(playing);
        }
    }

    private void deferAction(Integer action) {
        deferredActions.add(action);
    }

    @Subscribe
    public void onAudioStateChanged(ChannelOptions channelOptions) {
        if (internetLost) {
            internetLost = false;
        } else {

            // Without an earlier connection loss, playing follows the channel's autoPlay. After
            // one, the flag is consumed and playing stays as it was.
            playing = channelOptions.autoPlay;
        }
        // Listeners get playing as this event leaves it.
        notifyListeners();

        if (channelOptions.autoPlay) { // when playing actually started
            if (coverFrame != null && AppUtils.isActivityAlive(activity))
                coverFrame.setProgressVisible(false);

            // A SONG_PLAY event is logged for each audio-state event with autoPlay set.
            AnalyticsTracker.track(new EventBuilder(
                    AnalyticsEvents.SONG_PLAY,
                    MRApplication.getInstance())
                    .build());
        }
    }

    @Subscribe
    public void onNewChannelLoadingEvent(TitleHolder titleHolder) {
        if (coverFrame != null)
            coverFrame.setProgressVisible(true);
    }

    /**
     * Lets go of the destroyed fragment's views, so later bus events no longer drive them.
     */
    public void release(boolean releaseViews) {
        // With false, the views are kept.
        if (releaseViews) {
            coverFrame = null;
            metadataPanel = null;
        }
    }

}
