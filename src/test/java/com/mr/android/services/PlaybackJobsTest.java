/*
 * Robolectric tests that play a channel end to end. play builds Browse, taps a grid tile, builds
 * ChannelActivity from the intent the tap started, runs the started AudioService and waits until
 * it plays. The test registers itself on the Otto bus to record the cover frame's progress
 * visibility at each ToggleState, so that list shows the buffering and ready steps in order. Other
 * tests drive the service directly with media buttons, audio focus, headset, phone call and
 * resume/pause broadcasts.
 */
package com.mr.android.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mr.android.AppHost;
import com.mr.android.R;
import com.mr.android.activities.BrowseActivity;
import com.mr.android.activities.ChannelActivity;
import com.mr.android.libraries.BusProvider;
import com.mr.android.libraries.PlaybackIntents;
import com.mr.android.libraries.PrefsHelper;
import com.mr.android.state.flags.SelectedFlag;
import com.mr.android.state.ToggleState;
import com.mr.android.views.CoverFrame;
import com.mr.android.views.MetadataPanel;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Playing a channel, its song, its controls, and the service's reactions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackJobsTest.FinalReceiverShadow.class)
public class PlaybackJobsTest extends AppHost {

    /**
     * Android hands an ordered broadcast's result to its final receiver even after an abort;
     * Robolectric skips it, which would end the service's ping at the first screen that answers.
     */
    @Implements(BroadcastReceiver.class)
    public static class FinalReceiverShadow extends ShadowBroadcastReceiver {
        /**
         * The receiver instance this shadow wraps, injected by Robolectric.
         */
        @RealObject BroadcastReceiver real;

        @Override
        public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
            // For an OrderedBroadcastReceiver, a fresh unset flag replaces the shared one, so an
            // abort by an earlier receiver does not skip it. Every other receiver still gets the
            // real abort flag.
            super.onReceive(context, intent, real instanceof OrderedBroadcastReceiver ? new AtomicBoolean() : abort);
        }
    }

    ActivityController<BrowseActivity> browse;
    ActivityController<ChannelActivity> channel;
    /**
     * Set by play before the test registers on the bus, because onProgress reads it.
     */
    CoverFrame frame;
    /** The cover frame's progress visibility after each ToggleState the player caused. */
    final List<Integer> progress = new ArrayList<>();

    @Subscribe
    public void onProgress(ToggleState state) {
        // Reads the visibility at the moment the event arrives.
        progress.add(frame.progress.getVisibility());
    }

    /** Stops the player and the song poll before the next test. */
    @After
    public void stopPlayback() {
        if (serviceController != null) service().pausePlayback();
    }

    /**
     * Opens Browse, taps cell `cell` of grid page `page` and starts the channel screen as AppHost.start
     * does, listening on the bus (after the screen's own listeners) before the service connects.
     */
    private AudioService play(int page, int cell) throws Exception {
        browse = Robolectric.buildActivity(BrowseActivity.class, new Intent(app, BrowseActivity.class)).setup();
        // page is the fragment's index in Browse's fragment manager, and the grid lives in that
        // fragment's view.
        GridView grid = browse.get().getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.grid_view);
        // Waits until the grid holds more than cell children, so cell 1 needs at least two laid
        // out.
        await(() -> grid.getChildCount() > cell);
        tap(grid.getChildAt(cell).findViewById(R.id.item_container));
        // The intent the tap started builds the channel screen. Only create runs here, so the
        // service and the frame can be set up before start.
        channel = Robolectric.buildActivity(ChannelActivity.class, nextActivity()).create();
        // Delivers the service starts requested so far, so service() has a running service.
        runStartedServices();
        idleFor(300); // Browse's banner shows the channel's name 250 ms on, as before a stream answers
        // frame is assigned before register, because onProgress dereferences it on the first
        // ToggleState.
        frame = channel.start().get().findViewById(R.id.music_cover_frame);
        BusProvider.getBus().register(this);
        channel.postCreate(null).resume().visible();
        // playing turns true only once the stream answers, so the test polls.
        await(() -> service().playing);
        return service();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void playChannel() throws Exception {
        AudioService s = play(0, 0);
        // Waits for exactly two progress events before comparing the list.
        await(() -> progress.size() == 2);
        // shown while buffering, hidden once the player is ready
        assertEquals(List.of(View.VISIBLE, View.GONE), progress);
        // Tile 0 of page 0 plays the chill stream, and that URL is remembered as the last played
        // one.
        assertTrue(s.streamUrl, s.streamUrl.endsWith("/stream/chill"));
        assertEquals(s.streamUrl, PrefsHelper.getString(app, "LAST_PLAYED_STREAM", ""));
        assertEquals("Pause", frame.playPause.getContentDescription());
        assertEquals(View.VISIBLE, browse.get().playerBanner.getVisibility());
        // The banner's equalizer animation is running while the stream plays.
        assertTrue(((AnimationDrawable) browse.get().findViewById(R.id.iv_equ).getBackground()).isRunning());
        // a new play takes a new media session and releases the old one
        Field session = AudioService.class.getDeclaredField("mediaSession"), callback = MediaSession.class.getDeclaredField("mCallback");
        session.setAccessible(true);
        callback.setAccessible(true);
        Object old = session.get(s);
        s.play();
        assertNotSame(old, session.get(s));
        // The old session's callback field is null afterwards, which is how the test sees that the
        // session was let go.
        assertNull(callback.get(old));
    }

    @Test
    public void nowPlayingTitleAndArtist() throws Exception {
        AudioService s = play(0, 0);
        MetadataPanel panel = channel.get().findViewById(R.id.music_metadata_panel);
        // Song info arrives asynchronously; a non-empty title shows it has arrived.
        await(() -> panel.titleView.length() > 0);
        String song = s.songArtist + " - " + s.songTitle;
        // The song must be one of those the server plays on this stream.
        assertTrue(song, List.of("Low Tide - Drift", "Palm Echo - Soft Focus", "Nina Vale - Cloud Room").contains(song));
        assertEquals(song, panel.artistView.getText() + " - " + panel.titleView.getText());
        assertEquals(song, text(browse.get().playerBanner, R.id.nbv_artist) + " - " + text(browse.get().playerBanner, R.id.nbv_title));
        Intent meta = null;
        // Keeps the last metachanged broadcast among all those sent so far; it carries the artist
        // and track extras.
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (i.getAction().equals("com.android.music.metachanged")) meta = i;
        assertEquals(song, meta.getStringExtra("artist") + " - " + meta.getStringExtra("track"));
        // apply inflates the notification's RemoteViews so its texts can be read.
        View notice = s.notification.contentView.apply(app, null);
        assertEquals(song, text(notice, R.id.artist) + " - " + text(notice, R.id.title));
    }

    @Test
    public void playPauseControl() throws Exception {
        AudioService s = play(0, 0);
        // Each click toggles playback, and the content description names the next action.
        frame.playPause.performClick();
        assertFalse(s.playing);
        assertEquals("Play", frame.playPause.getContentDescription());
        frame.playPause.performClick();
        assertTrue(s.playing);
        assertEquals("Pause", frame.playPause.getContentDescription());
        // play, then pause again, while the player prepares: it stays paused once prepared
        frame.playPause.performClick();
        // A SelectedFlag left unselected reports the player as still preparing.
        SelectedFlag prepared = new SelectedFlag();
        BusProvider.getBus().post(prepared);
        // These two clicks play and then pause again, so posting the flag as selected afterwards
        // must not resume playback.
        frame.playPause.performClick();
        frame.playPause.performClick();
        prepared.selected = true;
        BusProvider.getBus().post(prepared);
        assertFalse(s.playing);
        assertEquals("Play", frame.playPause.getContentDescription());
    }

    @Test
    public void nextStreamAfterError() throws Exception {
        // On page 1, cell 1, the service is expected to move past a failing stream to /stream/jazz
        // and reach ready while playing.
        AudioService s = play(1, 1);
        await(() -> s.streamUrl.endsWith("/stream/jazz"));
        await(() -> progress.contains(View.GONE));
        assertTrue(s.playing);
    }

    @Test
    public void backgroundNotification() throws Exception {
        AudioService s = play(0, 0);
        await(() -> !TextUtils.isEmpty(s.songTitle));
        // Stopping both screens leaves only the service, which then shows its foreground
        // notification.
        browse.pause().stop();
        channel.pause().stop();
        idleFor(500);
        Notification n = shadowOf(s).getLastForegroundNotification();
        View v = n.contentView.apply(app, null);
        assertEquals(s.songTitle, text(v, R.id.title));
        assertEquals(s.songArtist, text(v, R.id.artist));
        // While the stream plays, the notification offers pause and hides play.
        assertEquals(View.VISIBLE, v.findViewById(R.id.pause).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.play).getVisibility());
        // The cover image loads later, so the notification is inflated again until it has one.
        await(() -> ((ImageView) n.contentView.apply(app, null).findViewById(R.id.cover)).getDrawable() != null);

        // A screen coming back takes the service out of the foreground.
        channel.restart();
        idleFor(500);
        assertTrue(shadowOf(s).isForegroundStopped());

        // Clicks on the inflated notification send its pending intents to the service, and
        // runStartedServices delivers each one before the check.
        v.findViewById(R.id.pause).performClick();
        runStartedServices();
        assertFalse(s.playing);
        v.findViewById(R.id.play).performClick();
        runStartedServices();
        assertTrue(s.playing);
        // Close stops the service, clears the last stream to an empty string and finishes both
        // screens. The null default tells a cleared value apart from a missing one.
        v.findViewById(R.id.close).performClick();
        runStartedServices();
        idle();
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertEquals("", PrefsHelper.getString(app, "LAST_PLAYED_STREAM", null));
        assertTrue(browse.get().isFinishing());
        assertTrue(channel.get().isFinishing());
    }

    private static Intent button(int action, int key) {
        // Builds a media button intent holding a KeyEvent with the given action and key.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, key));
    }

    @Test
    public void mediaButtonsAndAudioEvents() throws Exception {
        AudioService s = service();
        // No screen has set a stream, so one is given for play to open.
        s.streamUrl = api() + "/stream/rock";
        HeadsetMediaCallback session = new HeadsetMediaCallback(s);
        // Headset hook presses act on key down only: down plays, up is ignored, and the next down
        // pauses.
        session.onMediaButtonEvent(button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        assertTrue(s.playing);
        session.onMediaButtonEvent(button(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        assertTrue(s.playing);
        session.onMediaButtonEvent(button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        assertFalse(s.playing);
        session.onMediaButtonEvent(button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        assertTrue(s.playing);
        idleFor(300);
        session.onMediaButtonEvent(button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        assertFalse(s.playing);

        s.startPlayback();
        // The listener from the last focus request is called with a permanent loss, which pauses
        // playback.
        shadowOf(s.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener
                .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(s.playing);

        s.startPlayback();
        // Unplugging a headset (state 0) pauses playback once idle delivers the broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertFalse(s.playing);

        ShadowTelephonyManager phone = shadowOf(s.getSystemService(TelephonyManager.class));
        // A ring that ends while playback is paused does not start it.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertFalse(s.playing);
        s.startPlayback();
        // Off hook pauses and idle resumes, since playback was on when the call began.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle();
        assertFalse(s.playing);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertTrue(s.playing);
        // an incoming call answered after ringing
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertTrue(s.playing);

        // resume and pause broadcasts set the state, they don't flip it
        BluetoothReceiver bluetooth = new BluetoothReceiver(s);
        bluetooth.onReceive(app, new Intent(PlaybackIntents.ACTION_RESUME));
        assertTrue(s.playing);
        bluetooth.onReceive(app, new Intent(PlaybackIntents.ACTION_PAUSE));
        bluetooth.onReceive(app, new Intent(PlaybackIntents.ACTION_PAUSE));
        assertFalse(s.playing);
    }
}
