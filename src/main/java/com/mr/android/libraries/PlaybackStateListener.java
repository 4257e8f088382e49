/*
 * Callback that MediaPlayerHost.updateState invokes with each newly reported playback state.
 */
package com.mr.android.libraries;

public interface PlaybackStateListener {

    void onStateChanged(int state);
}
