/*
 * Tests the browse screen against the stub server. It checks that both pager pages fill their
 * grids, and that tab taps, Back and a drag move between pages with the tab selection kept in
 * step. It checks that a refused API call with the network marked disconnected shows the
 * no-internet view until Try again is pressed while connected. It also checks that destroying the
 * screen starts the terminate action unless it was left with Back while the banner shows. cells
 * turns a grid into one string, so a whole page is checked with a single equals.
 */
package com.mr.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mr.android.activities.BrowseActivity;
import com.mr.android.libraries.BusProvider;
import com.mr.android.libraries.PlaybackIntents;
import com.mr.android.state.flags.ChannelOptions;
import com.mr.android.views.PagerSlidingTabStrip;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Native graphics give real bitmaps, so cells can read pixel colours from the cover images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest extends AppHost {

    /** Each cell of the page's grid: title and the colour of its cover image. */
    static String cells(View page) {
        // Looked up inside the given page, since each pager page has its own grid_view.
        GridView grid = page.findViewById(R.id.grid_view);
        String s = "";
        // Reads only laid-out children, so cells scrolled out of view do not appear in the string.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            Drawable d = ((ImageView) cell.findViewById(R.id.iv_cover)).getDrawable();
            // Each cell adds its title and the top-left pixel with alpha masked off, e.g.
            // 0xFF16A085 gives "Chill 16A085 ", or "Chill - " while no bitmap is set; every cell's
            // text ends in a space.
            s += ((TextView) cell.findViewById(R.id.tv_primary)).getText() + (d instanceof BitmapDrawable
                    ? String.format(" %06X ", ((BitmapDrawable) d).getBitmap().getPixel(0, 0) & 0xFFFFFF) : " - ");
        }
        return s;
    }

    private BrowseActivity browse() {
        return start(BrowseActivity.class, new Intent(app, BrowseActivity.class));
    }

    /** Both grids filled, tab taps, Back and swipes switch pages. */
    @Test
    public void browseChannels() throws Exception {
        BrowseActivity browse = browse();
        ViewPager pager = browse.findViewById(R.id.pager);
        // tabsContainer is read directly; its two children are the tab views that are tapped and
        // checked for selection.
        ViewGroup tabs = ((PagerSlidingTabStrip) browse.findViewById(R.id.tabs)).tabsContainer;
        assertEquals(2, tabs.getChildCount());
        // Awaited because the grids fill from network replies and covers load later; matching the
        // colours also proves the bitmaps arrived.
        await(() -> cells(pager.getChildAt(0)).equals("Chill 16A085 Talk D35400 ")
                && cells(pager.getChildAt(1)).equals("Rock C0392B Jazz 8E44AD Classic 2980B9 "));

        tap(tabs.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());
        // Back on page 1 returns to page 0 instead of finishing the activity, which the
        // isFinishing check confirms.
        browse.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected() && !browse.isFinishing());

        pager.beginFakeDrag();
        // A negative drag of 60% of the width pulls page 1 in far enough that the pager settles
        // there; idleFor(1000) lets the settle animation finish.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        idleFor(1000);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    /** Stations fail while offline; Try again acts only once connected. */
    @Test
    public void noConnectionTryAgain() throws Exception {
        // A port that was bound and then closed, so requests to it fail quickly instead of
        // reaching the stub server.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api.url", "http://127.0.0.1:" + closed.getLocalPort()).commit();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // Kept so that the connected state can be restored later in the test.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        View page = ((ViewPager) browse().findViewById(R.id.pager)).getChildAt(0);
        View noInternet = page.findViewById(R.id.no_internet);
        View tryAgain = page.findViewById(R.id.btn_try_again);
        await(() -> noInternet.getVisibility() == View.VISIBLE);
        // Once loading has failed, the spinner is hidden and the no-internet view shows in its
        // place.
        assertEquals(View.GONE, page.findViewById(R.id.progressbarLoading).getVisibility());
        // Still disconnected, so the click leaves the no-internet view showing.
        tryAgain.performClick();
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        network.setActiveNetworkInfo(connected);
        // Points the app back at the stub server; api() returns the same URL that setUpHost
        // stored.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api.url", api()).commit();
        tryAgain.performClick();
        // Checked without await: the view hides as soon as the click is handled, before any data
        // arrives.
        assertEquals(View.GONE, noInternet.getVisibility());
        await(() -> cells(page).startsWith("Chill"));
    }

    /** Whether destroying a browse screen (banner shown or not, left with Back or not) sends ACTION_TERMINATE. */
    private boolean terminates(boolean banner, boolean back) {
        // setup() drives the lifecycle directly, so this controller can later be paused, stopped
        // and destroyed by hand.
        ActivityController<BrowseActivity> c = Robolectric.buildActivity(BrowseActivity.class).setup();
        // Drains the intents sent during setup and any left over from an earlier call, so the
        // intent read after destroy comes from teardown alone.
        runStartedServices();
        if (banner) BusProvider.getBus().post(new ChannelOptions(true, "Chill", ""));
        idle();
        if (back) c.get().onBackPressed();
        c.pause().stop().destroy();
        // Reads only the first intent queued since the drain; it is not delivered to the service.
        Intent sent = shadowOf(app).getNextStartedService();
        return sent != null && PlaybackIntents.ACTION_TERMINATE.equals(sent.getAction());
    }

    /** Leaving browse stops playback, unless left with Back while the banner shows. */
    @Test
    public void leavingBrowseStopsPlayback() {
        // The three calls share one service queue, but each call's own drain clears what the
        // previous one left.
        assertTrue(terminates(false, true));
        assertTrue(terminates(true, false));
        assertFalse(terminates(true, true));
    }
}
