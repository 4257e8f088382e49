// Stand-in for ExoPlayer r1's PlayerControl: a MediaPlayerControl over an ExoPlayer; nothing calls it here.
package com.google.android.exoplayer.util;

import com.google.android.exoplayer.ExoPlayer;

/**
 * Not a MediaPlayerControl here, unlike ExoPlayer's.
 */
public final class PlayerControl {

    public PlayerControl(ExoPlayer exoPlayer) {
    }
}
