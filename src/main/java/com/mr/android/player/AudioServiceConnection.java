/*
 * When the service binds, this hands the AudioService instance to its PlaybackController. It then
 * starts the pending stream, or the stored last stream when none is pending, unless the pending
 * stream equals the LAST_PLAYED_STREAM preference. URLs containing .m3u go to a PlaylistLoader
 * with a MetadataListener. Other URLs are set as streamUrl and played directly.
 */
package com.mr.android.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.mr.android.MRApplication;
import com.mr.android.libraries.PlaylistLoader;
import com.mr.android.libraries.PrefsHelper;
import com.mr.android.services.AudioService;
import com.mr.android.services.AudioServiceBinder;
import com.mr.android.services.MetadataListener;

public final class AudioServiceConnection implements ServiceConnection {

    final PlaybackController holder;

    public AudioServiceConnection(PlaybackController playbackController) {
        this.holder = playbackController;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The controller's play and pause use this reference, so they do nothing until the service
        // is connected.
        holder.service = ((AudioServiceBinder)service).audioService;

        if (holder.surfaceHolder != null) {
            holder.surfaceHolder = null;
        }

        AudioService player = holder.service;

        String url = holder.pendingStream;

        SharedPreferences preferences = PrefsHelper.getPrefs(MRApplication.getInstance());
        String lastPlayedStream = preferences.getString("LAST_PLAYED_STREAM", "");

        // When pendingStream matches the stored last stream, the service keeps its current
        // playback untouched. A null pendingStream falls back to the stored stream.
        if (!lastPlayedStream.equals(url)) {
            // Title and artist are cleared so the old song's metadata does not show for the new
            // stream.
            player.songTitle = "";
            player.songArtist = "";

            if (url == null) url = lastPlayedStream;

            if (url.contains(".m3u")) {
                player.playlist = new PlaylistLoader(url, new MetadataListener(player));
            } else {
                player.streamUrl = url;
                player.startPlayback();
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // service crashed or was killed
    }
}
