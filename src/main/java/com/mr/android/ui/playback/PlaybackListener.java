/*
 * Single-method callback; CoverFrame implements it to swap its control's icon.
 */
package com.mr.android.ui.playback;

/**
 * Told by PlayerUiController whenever the wanted playing state is announced.
 */
public interface PlaybackListener {
    void onPlayingChanged(boolean playing);
}
