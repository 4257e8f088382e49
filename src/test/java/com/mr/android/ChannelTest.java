/*
 * Tests the channel screen as reached from browse. It covers the intent a grid tap sends, what the
 * screen shows and saves in preferences, reopening from the now-playing banner with the same
 * player, playlist and stream, and the layout change between portrait and landscape. tapChill
 * drives browse against the stub server and returns the queued activity intent, which each test
 * then starts itself. field reads private fields by reflection so that objects can be compared by
 * identity.
 */
package com.mr.android;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mr.android.activities.BrowseActivity;
import com.mr.android.activities.ChannelActivity;
import com.mr.android.libraries.PlaybackIntents;
import com.mr.android.libraries.PrefsHelper;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest extends AppHost {

    /**
     * Set by tapChill so that a later step can still reach the browse screen's banner after the
     * channel has opened.
     */
    BrowseActivity browse;

    /** Opens browse and taps the first cell of its first tab ("Chill"); returns the intent sent. */
    private Intent tapChill() throws Exception {
        browse = start(BrowseActivity.class, new Intent(app, BrowseActivity.class));
        GridView grid = ((ViewPager) browse.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.grid_view);
        // The grid fills from a network reply, so the tap waits for its first child.
        await(() -> grid.getChildCount() > 0);
        // The tap targets item_container, which acts on touches rather than clicks.
        tap(grid.getChildAt(0).findViewById(R.id.item_container));
        return nextActivity();
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the object's runtime class, not its superclasses, so
            // the field must be declared on that exact class.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // Turns a missing or unreadable field into a test failure rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static void assertScreen(ChannelActivity channel) {
        assertEquals("Chill", ((TextView) channel.findViewById(R.id.toolbar_title)).getText().toString());
        // The background must be a ColorDrawable, or the cast throws ClassCastException.
        assertEquals(Color.parseColor("#0B3C34"), ((ColorDrawable) channel.findViewById(R.id.bg_view).getBackground()).getColor());
    }

    /** A tap on a grid cell opens the channel. */
    @Test
    public void openChannel() throws Exception {
        Intent intent = tapChill();
        // The stream extra is a JSON array in string form; only its first URL is checked.
        assertTrue(new JSONArray(intent.getStringExtra(PlaybackIntents.EXTRA_STREAM_URL)).getString(0).endsWith("/playlist/chill.m3u"));
        ChannelActivity channel = start(ChannelActivity.class, intent);
        assertScreen(channel);
        View bgImage = channel.findViewById(R.id.bg_image);
        // The background image loads asynchronously, so the test waits for the view's private
        // "image" field to be set.
        await(() -> field(bgImage, "image") != null);

        SharedPreferences prefs = PrefsHelper.getPrefs(app);
        assertEquals("Chill", prefs.getString("K_LAST_CHANNEL", null));
        assertEquals("chill", prefs.getString("LAST_CHANNEL_ID", null));
        // The saved played colour is the theme colour with the "#A6" alpha prefix, the same rule
        // RulesTest checks on ChannelInfo.
        assertEquals("#A616A085", prefs.getString("LAST_PLAYED_COLOR", null));
        assertEquals("#E8F8F5", prefs.getString("last_front_color", null));
        assertEquals("#0B3C34", prefs.getString("last_bg_color", null));
        assertTrue(prefs.getString("K_LAST_COVER_IMAGE", "").endsWith("/img/chill/bg_image.png"));

        // without a cover image or colours it opens on the icon
        intent.removeExtra(PlaybackIntents.IMAGE_PATH);
        intent.removeExtra(".EXTRA_FRONT_COLOR");
        intent.removeExtra(".EXTRA_BACKGROUND_COLOR");
        // The same intent object is reused, so only the three removed extras differ from the first
        // start.
        channel = start(ChannelActivity.class, intent);
        assertEquals("Chill", ((TextView) channel.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(prefs.getString("K_LAST_ICON_IMAGE", "").endsWith("/img/chill/ico_image.png"));
    }

    /** The now-playing banner reopens the channel without restarting its stream. */
    @Test
    public void bannerReopensPlayingChannel() throws Exception {
        start(ChannelActivity.class, tapChill());
        // The banner shows once the service reports playing; both sides are awaited because they
        // arrive at different times.
        await(() -> service().playing && browse.playerBanner.getVisibility() == View.VISIBLE);
        // Captured before the banner click so that the identity checks below can show nothing was
        // rebuilt.
        Object player = field(service(), "exoPlayer");
        Object playlist = service().playlist;
        String stream = service().streamUrl;

        browse.playerBanner.performClick();
        Intent intent = nextActivity();
        assertTrue(intent.getBooleanExtra(PlaybackIntents.EXTRA_NOW_PLAYING, false));
        ChannelActivity channel = start(ChannelActivity.class, intent);
        // Gives the second start a full second to restart anything; the assertSame checks then
        // show it did not.
        idleFor(1000);
        assertScreen(channel);
        assertTrue(service().playing);
        assertSame(player, field(service(), "exoPlayer"));
        assertSame(playlist, service().playlist);
        assertEquals(stream, service().streamUrl);
    }

    /** Turned sideways the metadata panel hides and the screen goes full screen; portrait restores both. */
    @Test
    public void turnedSideways() throws Exception {
        // setup() is used rather than start, so no service intents are drained here; the
        // controller is kept for configurationChange.
        ActivityController<ChannelActivity> c = Robolectric.buildActivity(ChannelActivity.class, tapChill()).setup();
        View panel = c.get().findViewById(R.id.music_metadata_panel);
        View decor = c.get().getWindow().getDecorView();
        // "+land" adds to the current qualifiers, and configurationChange then delivers the new
        // configuration to the live activity.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertEquals(View.GONE, panel.getVisibility());
        // Masks the one flag, so other system UI bits may be set without failing the check.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
