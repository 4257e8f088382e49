/*
 * Holds the binding state and AudioService reference that AudioServiceConnection and
 * PlayerUiController share. It forwards play and pause to the service only while bound and
 * connected. AudioServiceConnection reads pendingStream on bind to choose what to start.
 */
package com.mr.android.player;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.SurfaceHolder;

import com.mr.android.services.AudioService;

public final class PlaybackController {
    public boolean bound;
    public ServiceConnection connection;
    public AudioService service;
    public final Context context;
    public boolean channelChanging;

    public String pendingStream;
    SurfaceHolder surfaceHolder;

    public PlaybackController(Context context) {
        this.context = context;
    }

    public void play() {
        if (isUnbound()) return;

        if (service != null)
            service.startPlayback();
    }

    public void pause() {
        if (isUnbound()) return;
        if (service != null)
            service.pausePlayback();
    }

    public boolean isPlaying() {
        // False until a service is connected, whatever the bound flag says.
        return service != null && service.playing;
    }

    private boolean isUnbound() {
        return !bound;
    }

    public void setChannelChanging(boolean channelChanging) {
        this.channelChanging = channelChanging;

        // Ending a channel change sends the service a start intent with action
        // .ACTION_NEW_CHANNEL. Starting a change only records the flag.
        if (!channelChanging) {
            Intent intent = new Intent(context, AudioService.class);
            intent.setAction(".ACTION_NEW_CHANNEL");
            context.startService(intent);
        }
    }
}
