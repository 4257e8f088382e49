/*
 * Robolectric tests for the rules beneath playback, run against AudioService and helper classes
 * with no screen. lookup sets a stream and runs one StreamTitleLookup to completion; the test
 * expects it to try the stream's ICY metadata, then a web page, then the API. Other tests feed
 * PlaylistLoader an m3u and call updateSongInfo while listening for LastPlayedSong on the Otto
 * bus. The rest check focus volumes, the 300 ms button guard and MediaPlayerHost's state reports.
 */
package com.mr.android.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mr.android.AppHost;
import com.mr.android.R;
import com.mr.android.libraries.BusProvider;
import com.mr.android.libraries.MediaPlayerHost;
import com.mr.android.libraries.PlaybackIntents;
import com.mr.android.libraries.PlaylistLoader;
import com.mr.android.libraries.PrefsHelper;
import com.mr.android.receivers.RemoteControlReceiver;
import com.mr.android.state.LastPlayedSong;
import com.squareup.otto.Subscribe;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under playback: song lookup and cleaning, playlists, focus volumes, button guards, player state. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest extends AppHost {

    /**
     * Songs posted on the bus, in order, as "artist - title"; the list fills only after a test
     * registers.
     */
    final List<String> reported = new ArrayList<>();

    @Subscribe
    public void onSong(LastPlayedSong song) {
        reported.add(song.artist + " - " + song.title);
    }

    @After
    public void stopPlayback() {
        if (serviceController != null) service().pausePlayback();
    }

    /** Runs one lookup for the station's stream (or the URL); returns "artist - title", or "null - null" for none. */
    private String lookup(String station) throws Exception {
        AudioService s = service();
        // Cleared first, so a lookup that finds nothing yields "null - null" rather than the
        // previous song. String concatenation turns null into "null".
        s.songTitle = s.songArtist = null;
        // A full http URL is used unchanged; a bare name becomes that station's stream on the test
        // API.
        s.streamUrl = station.startsWith("http:") ? station : api() + "/stream/" + station;
        AsyncTask<?, ?, ?> task = new StreamTitleLookup(s).execute();
        // The task runs in the background, so the test polls its status.
        await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        return s.songArtist + " - " + s.songTitle;
    }

    @Test
    public void titleFromIcyElsePageElseApi() throws Exception {
        String api = api();
        // With the API pointed at a dead path, rock and classic still resolve from the stream or
        // the page, while talk finds nothing.
        PrefsHelper.putString(app, "api.url", api + "/off");
        assertTrue(List.of("The Amps - Loud Night", "Red Wire - Feedback Loop", "Stone Lane - Gravel Road").contains(lookup("rock")));
        assertTrue(List.of("City Strings - Morning Suite", "Hall Orchestra - Winter Waltz").contains(lookup("classic")));
        assertEquals("null - null", lookup("talk"));
        // Restoring the API lets talk resolve from it; none has no song anywhere.
        PrefsHelper.putString(app, "api.url", api);
        assertTrue(List.of("Morning Desk - The News", "Open Line - Listener Calls").contains(lookup("talk")));
        assertEquals("null - null", lookup("none"));

        // a stream that ends at its first metadata block, or stalls there, and a page without a bold song
        HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bad.createContext("/", ex -> {
            // A Mozilla user agent marks the page request. Any other request gets a stream that
            // declares metadata every 16 bytes but sends only those 16 bytes. String.valueOf turns
            // a missing header into "null" instead of failing.
            if (String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")).contains("Mozilla")) {
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write("<p>Current Song: none</p>".getBytes());
            } else {
                ex.getResponseHeaders().set("icy-metaint", "16");
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write(new byte[16]);
                ex.getResponseBody().flush();
                // /stall holds the connection open for 6 s where the metadata block would begin;
                // /cut closes it there.
                if (ex.getRequestURI().getPath().equals("/stall")) {
                    try { Thread.sleep(6000); } catch (InterruptedException e) { }
                }
            }
            ex.close();
        });
        // A pooled executor lets the page request be served while a /stall handler sleeps.
        bad.setExecutor(Executors.newCachedThreadPool());
        bad.start();
        String base = "http://127.0.0.1:" + bad.getAddress().getPort();
        assertEquals("null - null", lookup(base + "/cut"));
        assertEquals("null - null", lookup(base + "/stall"));
        bad.stop(0);
    }

    @Test
    public void playlistSkipsCommentsAndEndsInNull() throws Exception {
        String[] first = new String[1];
        int[] queued = new int[1];
        // The loader takes a JSON array of playlist URLs and calls back with the first stream and
        // 1.
        PlaylistLoader list = new PlaylistLoader(new JSONArray().put(api() + "/playlist/jazz.m3u").toString(), (url, n) -> {
            first[0] = url;
            queued[0] = n;
        });
        await(() -> first[0] != null);
        // Comment lines are dropped, leaving two streams.
        assertEquals(List.of(api() + "/stream/jazz-old", api() + "/stream/jazz"), list.items);
        assertEquals(api() + "/stream/jazz-old", first[0]);
        assertEquals(1, queued[0]);
        assertEquals(api() + "/stream/jazz", list.next());
        // The test expects index 4 after the first stream and three next calls, so index keeps
        // rising past the end while next returns null.
        assertNull(list.next());
        assertNull(list.next());
        assertEquals(4, list.index);
    }

    @Test
    public void songInfoCleanedAndReportedOnChange() {
        AudioService s = service();
        BusProvider.getBus().register(this);
        s.streamUrl = "u";
        // Promoted so the service's notification exists to be updated.
        s.promoteToForeground();
        // The title is trimmed and an artist of "null" becomes empty; the change is reported as "
        // - Song".
        s.updateSongInfo(" Song ", "null", "u");
        assertEquals("Song", s.songTitle);
        assertEquals("", s.songArtist);
        s.updateSongInfo("Song", null, "u");        // no change
        s.updateSongInfo("Other", "Band", "v");     // another stream: kept, not reported
        s.updateSongInfo("NULL", " ", "u");         // nothing to show: ignored
        assertEquals("Band - Other", s.songArtist + " - " + s.songTitle);
        s.updateSongInfo("Other", "Band ", "u");    // no change
        s.updateSongInfo("Last", "Band", "u");
        // Only the first and last updates were reported. Duplicates after trimming, another stream
        // and empty values were not.
        assertEquals(List.of(" - Song", "Band - Last"), reported);
        // the shown notification follows the reported song
        View shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11928).contentView.apply(app, null);
        assertEquals("Last", ((TextView) shown.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void focusChangesSetVolume() {
        AudioService s = service();
        s.mediaPlayer = new MediaPlayer();
        AudioFocusListener focus = new AudioFocusListener(s);
        // A transient loss mutes, ducking drops to a quarter, and a gain restores full volume, on
        // both channels.
        int[] changes = {AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, AudioManager.AUDIOFOCUS_GAIN};
        float[] volumes = {0f, 0.25f, 1f};
        for (int i = 0; i < changes.length; i++) {
            focus.onAudioFocusChange(changes[i]);
            // A delta of 0 means the volumes must match exactly.
            assertEquals(volumes[i], shadowOf(s.mediaPlayer).getLeftVolume(), 0);
            assertEquals(volumes[i], shadowOf(s.mediaPlayer).getRightVolume(), 0);
        }
    }

    private static Intent button(int key) {
        // Only key-down events are built.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    @Test
    public void mediaButtonsIgnoredFor300ms() throws Exception {
        RemoteControlReceiver receiver = new RemoteControlReceiver();
        // Play becomes a resume broadcast, and the pause right after it is dropped. After 300 ms
        // of looper time the next pause goes out, so the two actions arrive in that order.
        receiver.onReceive(app, button(KeyEvent.KEYCODE_MEDIA_PLAY));
        receiver.onReceive(app, button(KeyEvent.KEYCODE_MEDIA_PAUSE));
        idleFor(300);
        receiver.onReceive(app, button(KeyEvent.KEYCODE_MEDIA_PAUSE));
        List<String> sent = new ArrayList<>();
        // Every broadcast the app sent so far is collected, and the list must hold just these two.
        for (Intent i : shadowOf(app).getBroadcastIntents()) sent.add(i.getAction());
        assertEquals(List.of(PlaybackIntents.ACTION_RESUME, PlaybackIntents.ACTION_PAUSE), sent);

        AudioService s = service();
        s.streamUrl = api() + "/stream/rock";
        PlaybackMediaCallback session = new PlaybackMediaCallback(s);
        // The hook press starts playback, and the pause right after it is ignored. The pause 300
        // ms later is honored, so a gap of exactly 300 ms already falls outside the guard.
        session.onMediaButtonEvent(button(KeyEvent.KEYCODE_HEADSETHOOK));
        session.onMediaButtonEvent(button(KeyEvent.KEYCODE_MEDIA_PAUSE));
        assertTrue(s.playing);
        idleFor(300);
        session.onMediaButtonEvent(button(KeyEvent.KEYCODE_MEDIA_PAUSE));
        assertFalse(s.playing);
    }

    @Test
    public void playerStateReportedOnChangeOnly() {
        // Built with null; the test reads and sets its listeners, state and player directly.
        MediaPlayerHost host = new MediaPlayerHost(null);
        List<Integer> states = new ArrayList<>();
        host.listeners.add(states::add);
        host.state = 2;
        // A repeated update with state 2 is not reported again.
        host.updateState();
        host.updateState();
        host.state = 3;      // prepared, the player still idle: still preparing
        // State 3 while the player is idle counts as still preparing, the same as 2, so nothing
        // new is reported.
        host.updateState();
        assertEquals(List.of(2), states);
        host.state = 1;
        host.updateState();
        host.player.setPlayWhenReady(true);
        // Switching play-when-ready reports 1 again although the state stays 1, so a change in
        // play-when-ready alone counts as a change.
        host.updateState();
        assertEquals(List.of(2, 1, 1), states);
        host.release();
    }
}
