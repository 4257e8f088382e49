/*
 * Tests sharing from the channel screen. With the extra package installed, the share button sends
 * a chooser wrapping an ACTION_SEND that carries text built from the saved song title and artist
 * plus a PNG of the share card. The second button then sends the same kind of chooser aimed at
 * that package; without the package its button stays hidden. openChannel reaches the screen
 * through browse as a user would, and sharedIntent unwraps the chooser.
 */
package com.mr.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mr.android.activities.BrowseActivity;
import com.mr.android.activities.ChannelActivity;
import com.mr.android.libraries.PrefsHelper;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppHost {

    /** Share, then Instagram share, of the playing channel's card with its title and artist. */
    @Test
    public void shareCard() throws Exception {
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installed before the channel screen starts, so the second share button is available.
        shadowOf(app.getPackageManager()).installPackage(instagram);
        ChannelActivity channel = openChannel();
        // Song metadata arrives from the stream later than the screen, so the test waits for the
        // saved artist.
        await(() -> !PrefsHelper.getString(app, "K_LAST_PLAYED_SONG_ARTIST", "").isEmpty());
        String text = channel.getString(R.string.comment_share,
                PrefsHelper.getString(app, "K_LAST_PLAYED_SONG_TITLE", ""),
                PrefsHelper.getString(app, "K_LAST_PLAYED_SONG_ARTIST", ""));

        tap(channel.findViewById(R.id.share_button));
        Intent send = sharedIntent();
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // Bytes 1 to 3 of any PNG file read "PNG", so this checks the file's format rather than
        // its name.
        assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3));
        View card = channel.findViewById(R.id.share_cover);
        // The saved image is as wide as the share card view, so the card was drawn at its own
        // size.
        assertEquals(card.getWidth(), ImageIO.read(png).getWidth());
        assertEquals(channel.getString(R.string.share_picture_iphone).replace("~", ""),
                ((TextView) card.findViewById(R.id.share_title_text)).getText().toString());
        // The first share names no package, so the chooser may offer any app.
        assertNull(send.getPackage());

        // Lets the first share finish before the second button is tapped.
        idleFor(1000);
        tap(channel.findViewById(R.id.instagram_button));
        assertEquals("com.instagram.android", sharedIntent().getPackage());
    }

    /** Without Instagram its button stays hidden. */
    @Test
    public void noInstagramButton() throws Exception {
        assertEquals(View.GONE, openChannel().findViewById(R.id.instagram_button).getVisibility());
    }

    private ChannelActivity openChannel() throws Exception {
        BrowseActivity browse = start(BrowseActivity.class, new Intent(app, BrowseActivity.class));
        GridView grid = browse.findViewById(R.id.grid_view);
        await(() -> grid.getChildCount() > 0);
        tap(grid.getChildAt(0).findViewById(R.id.item_container));
        return start(ChannelActivity.class, nextActivity());
    }

    private Intent sharedIntent() throws Exception {
        // peek leaves the intent queued; nextActivity then removes it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }
}
