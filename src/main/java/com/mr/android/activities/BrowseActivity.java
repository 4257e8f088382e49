/*
 * Shows the browse tabs and a now-playing banner that react to events on the app's Otto bus, which
 * the activity listens to from onCreate until onDestroy. On creation it asks AudioService for the
 * current audio state. The ChannelOptions, LastPlayedSong, TitleHolder and Label handlers then
 * show or hide the banner, fill in its title and artist, and load its cover through Picasso. Where
 * an event carries no text, they fall back to values saved in preferences. Back presses, a
 * TerminateEvent and onDestroy together decide whether the service is told to terminate.
 * checkForUpdate compares a saved version string with the installed one and shows an update
 * dialog, limited by a time interval.
 */
package com.mr.android.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.shellanoo.com.analytics.AnalyticsTracker;
import analytics.shellanoo.com.analytics.events.EventBuilder;
import com.facebook.appevents.AppEventsLogger;
import com.mr.android.MRApplication;
import com.mr.android.R;
import com.mr.android.analytics.AnalyticsEvents;
import com.mr.android.libraries.AppUtils;
import com.mr.android.libraries.BusProvider;
import com.mr.android.libraries.ImageTransform;
import com.mr.android.libraries.PlaybackIntents;
import com.mr.android.libraries.PrefsHelper;
import com.mr.android.services.AudioService;
import com.mr.android.state.Label;
import com.mr.android.state.LastPlayedSong;
import com.mr.android.state.TerminateEvent;
import com.mr.android.state.TitleHolder;
import com.mr.android.state.flags.ChannelOptions;
import com.mr.android.views.PagerSlidingTabStrip;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

public class BrowseActivity extends BaseActivity {

    /**
     * onDestroy reads backPressed to keep the service running after the user leaves with back;
     * terminated blocks a second terminate request after a TerminateEvent.
     */
    private boolean backPressed = false, terminated = false;
    private ViewPager pager;
    private AnimationDrawable equalizerAnimation;
    private ImageView playbarIcon;
    private TextView nowPlayingTitle;
    private TextView nowPlayingArtist;
    /**
     * Last title and artist recorded by the ChannelOptions and LastPlayedSong handlers.
     */
    String currentTitle, currentArtist;
    public ViewGroup playerBanner;
    private PagerSlidingTabStrip tabStrip;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The @Subscribe methods below get events only while the activity is registered; the
        // matching unregister is in onDestroy.
        BusProvider.getBus().register(this);
        // Asks the service for its current audio state as the screen opens.
        startService(new Intent(this, AudioService.class).setAction(PlaybackIntents.ACTION_REQUEST_AUDIO_STATE));
        setContentView(R.layout.activity_browse);

        BrowsePagerAdapter adapter = new BrowsePagerAdapter(this, this.getSupportFragmentManager());
        this.tabStrip = (PagerSlidingTabStrip)this.findViewById(R.id.tabs);
        this.pager = (ViewPager)this.findViewById(R.id.pager);
        this.pager.setAdapter(adapter);
        this.tabStrip.setViewPager(this.pager);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (AppUtils.isLollipop()) {
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.mr_blue));
        }

        this.playerBanner = (ViewGroup)this.findViewById(R.id.player_banner_stub);
        this.nowPlayingTitle = (TextView)this.findViewById(R.id.nbv_title);
        this.nowPlayingArtist = (TextView)this.findViewById(R.id.nbv_artist);
        this.playbarIcon = (ImageView)this.findViewById(R.id.playbar_icon);
        // The cast assumes the iv_equ background is an AnimationDrawable; any other background
        // throws ClassCastException here.
        this.equalizerAnimation = (AnimationDrawable)this.findViewById(R.id.iv_equ).getBackground();

        AnalyticsTracker.track(new EventBuilder(AnalyticsEvents.GENRES, MRApplication.getInstance()).build());

        new Handler().postDelayed(new BrowseRefreshRunnable(this), 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppEventsLogger.activateApp(this);
        new Handler().postDelayed(new BrowseUiRunnable(this), 200);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy() {

        // The service is told to terminate unless the user left with back while the banner was
        // showing, and never after a TerminateEvent has already finished the activity. For
        // example, a visible banner plus a back press makes this false, so playback continues; a
        // visible banner with no back press sends the terminate request.
        if (this.playerBanner == null || this.playerBanner.getVisibility() == View.GONE || !this.backPressed) {
            if (!this.terminated) {
                this.startService(new Intent(this, AudioService.class).setAction(PlaybackIntents.ACTION_TERMINATE));
            }
        }
        BusProvider.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // This is set before the branch, so even a back press that only switched pages counts in a
        // later onDestroy.
        this.backPressed = true;
        // On the second page, back returns to the first page instead of leaving.
        if (this.pager.getCurrentItem() == 1) {
            this.pager.setCurrentItem(0);
        } else {

            super.onBackPressed();

            // After finishing, the activity brings the home screen forward with no transition
            // animation.
            overridePendingTransition(0, 0);
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
    }

    @Subscribe
    public void onChannelLoading(TitleHolder holder) {
        // The cover update runs 250 ms later on the banner's message queue; nothing happens if the
        // banner view was not found.
        if (this.playerBanner != null) {
            this.playerBanner.postDelayed(new BrowseCoverRunnable(this, holder), 250);
        }
    }

    @Subscribe
    public void onAudioStateChanged(ChannelOptions channelOptions) {
        // The banner text starts from the last song saved in preferences, then the title may be
        // replaced by the channel subtitle.
        String lastPlayedSongTitle = PrefsHelper.getString(this, "K_LAST_PLAYED_SONG_TITLE", "");
        String lastPlayedSongArtist = PrefsHelper.getString(this, "K_LAST_PLAYED_SONG_ARTIST", "");
        this.updateBanner(channelOptions.autoPlay, lastPlayedSongTitle, lastPlayedSongArtist);
        String channelTitle = channelOptions.subtitle;
        // currentArtist takes artUrl as it stands, and the cover comes from the saved
        // K_LAST_COVER_IMAGE, with the default background if loading fails.
        if (channelTitle != null && this.playerBanner != null) {
            TextView textView = (TextView)this.findViewById(R.id.nbv_title);
            textView.setText(channelTitle);
            this.currentTitle = channelTitle;
            this.currentArtist = channelOptions.artUrl;
            String coverPhotoUrl = AppUtils.toImageUrl(PrefsHelper.getString(this, "K_LAST_COVER_IMAGE", ""));
            Picasso.with(this).load(coverPhotoUrl).transform(new ImageTransform()).error(R.drawable.d_background_player_default).fit().into(this.playbarIcon);
        }
    }

    @Subscribe
    public void onCoverPhotoUrlAvailable(Label label) {
        // A null or empty label loads the default player background instead of a URL.
        if (!TextUtils.isEmpty(label.label)) {
            Picasso.with(this).load(label.label).transform(new ImageTransform()).fit().centerCrop().into(this.playbarIcon);
        } else {
            Picasso.with(this).load(R.drawable.d_background_player_default).transform(new ImageTransform()).fit().centerCrop().into(this.playbarIcon);
        }
    }

    @Subscribe
    public void onTerminateAction(TerminateEvent event) {
        // This is set before finish so that onDestroy does not send another terminate request.
        this.terminated = true;
        this.finish();
    }

    /**
     * Shows the banner only while playing and keeps the equalizer animation in step with that
     * state. When not playing, the banner is hidden but its text and click listener stay as they
     * were. The click listener gets the saved color, or "#3B5998" when none is stored.
     */
    final void updateBanner(boolean playing, String title, String artist) {
        if (this.playerBanner != null) {
            this.playerBanner.setVisibility(playing ? View.VISIBLE : View.GONE);
            this.pager.invalidate();
            SharedPreferences prefs = PrefsHelper.getPrefs(this);
            String color = prefs.getString("LAST_PLAYED_COLOR", "#3B5998");
            // The equalizer is started or stopped only when its running state differs from
            // playing.
            if ((playing && !this.equalizerAnimation.isRunning())) {
                this.equalizerAnimation.start();
            } else if (!playing && this.equalizerAnimation.isRunning()) {
                this.equalizerAnimation.stop();
            }
            if (playing) {
                this.updateNowPlaying(title, artist);
                this.playerBanner.setOnClickListener(new ChannelOpenClickListener(this, color));
            }
        }
    }

    @Subscribe
    public void onMetadataUpdated(LastPlayedSong song) {
        if (this.playerBanner != null) {

            // updateNowPlaying also makes the banner visible, so a metadata event shows it
            // whatever the play state.
            this.updateNowPlaying(song.title, song.artist);

            String songCover = PrefsHelper.getString(this, "K_LAST_COVER_IMAGE", "");
            // With no saved cover the blue banner logo is shown; the same logo is the error image
            // when the saved cover fails to load.
            if (TextUtils.isEmpty(songCover)) {
                Picasso.with(this).load(R.drawable.banner_logo_blue).transform(new ImageTransform()).fit().centerCrop().into(playbarIcon);
            } else {
                String imageString = AppUtils.toImageUrl(songCover);
                Picasso.with(this).load(imageString).transform(new ImageTransform()).error(R.drawable.banner_logo_blue).fit().centerCrop().into(this.playbarIcon);
            }
        }

        // Recorded even when the banner view was not found.
        this.currentTitle = song.title;
        this.currentArtist = song.artist;
    }

    /**
     * The title falls back from the argument to the saved song title, then to the last channel
     * name. The artist falls back from the argument to the saved artist, or "" when none is saved.
     * Nothing happens if either text view is missing.
     */
    void updateNowPlaying(String title, String artist) {
        if (nowPlayingTitle != null && nowPlayingArtist != null) {
            String savedTitle = PrefsHelper.getString(getApplicationContext(), "K_LAST_PLAYED_SONG_TITLE", "");
            String textTitle = null;
            String textArtist = null;
            if (!TextUtils.isEmpty(title)) {
                textTitle = title;
            } else if (!TextUtils.isEmpty(savedTitle)) {
                textTitle = savedTitle;
            } else {
                textTitle = PrefsHelper.getLastChannel(getApplicationContext());
            }

            nowPlayingTitle.setVisibility(View.VISIBLE);
            nowPlayingArtist.setVisibility(View.VISIBLE);
            playerBanner.setVisibility(View.VISIBLE);
            nowPlayingTitle.setText(textTitle);

            if (!TextUtils.isEmpty(artist)) {
                textArtist = artist;
                nowPlayingArtist.setText(textArtist);
            } else {
                textArtist = PrefsHelper.getString(getApplicationContext(), "K_LAST_PLAYED_SONG_ARTIST", "");
                nowPlayingArtist.setText(textArtist);
            }

        }
    }

    /**
     * Returns true only when the dialog was actually shown, which needs a saved version newer than
     * the installed one and a time check that allows it. Any exception, such as a non-numeric
     * version part, ends in false.
     */
    final boolean checkForUpdate() {

        boolean isUpdateRequired = false;
        try {
            String cloudVersionName = PrefsHelper.getString(this, "android.version", "0");
            String deviceVersionName = "0";
            try {
                // If the package lookup fails, the device version stays "0".
                PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                deviceVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // part ends as the index of the first differing part. comparison holds the sign, where
            // 1 means the saved version is newer.
            int part = 0;
            int comparison = 0;
            String[] versions = cloudVersionName.split("\\.");
            String[] deviceVersions = deviceVersionName.split("\\.");

            // Skip the leading parts both versions share
            for (part = 0; part < versions.length && part < deviceVersions.length; ++part) {
                if (!versions[part].equals(deviceVersions[part])) {
                    break;
                }
            }

            // "1.10" against "1.9" stops at part 1 and compares 10 with 9, giving 1. "1.02"
            // against "1.2" differ as strings but compare 2 with 2, giving 0. "1.2" against
            // "1.2.1" runs out of parts, and the shorter saved version gives -1.
            if (part < versions.length && part < deviceVersions.length) {
                comparison = Integer.signum(Integer.valueOf(versions[part]).compareTo(Integer.valueOf(deviceVersions[part])));
            } else {
                comparison = Integer.signum(versions.length - deviceVersions.length);
            }

            if (comparison > 0) {
                isUpdateRequired = true;
            }

            boolean forceUpdate = PrefsHelper.getBoolean(this, "force.version");
            // The default interval is three days, 259,200 seconds.
            Long updateSeconds = PrefsHelper.getLong(this, "ver.interval", 3 * (24 * 60 * 60));
            Long lastTime = PrefsHelper.getLong(this, "UPDATE_SHOWN_TIME", 0);
            long elapsedSeconds = (System.currentTimeMillis() - lastTime) / 1000;

            // When the saved version is newer, the dialog shows if the interval since it was last
            // shown has passed, if it was never shown, or if force.version is set, which overrides
            // the interval.
            if (isUpdateRequired && (elapsedSeconds > updateSeconds || (lastTime == 0) || (forceUpdate))) {

                // The time is saved before showing, so the interval counts from this showing;
                // commit writes synchronously.
                PrefsHelper.getPrefs(this).edit().putLong("UPDATE_SHOWN_TIME", System.currentTimeMillis()).commit();

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.update_dialog_title))
                        .setMessage(getString((forceUpdate ? R.string.update_dialog_download_body : R.string.update_dialog_body)))
                        .setCancelable(false)
                        .setPositiveButton((forceUpdate ? getString(R.string.button_download_button) : getString(R.string.button_yes)), new UpdateDownloadListener(this));
                if (!forceUpdate) {
                    builder.setNegativeButton(getString(R.string.button_no), new CancelDialogClickListener(this));
                }

                builder.create().show();
            } else {
                isUpdateRequired = false;
            }
        } catch (Exception e) {
            isUpdateRequired = false;
        }
        return isUpdateRequired;
    }
}
