// Stand-in for ExoPlayer r1's ExoPlaybackException: a playback error, here a failed stream connection.
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {

    /**
     * ExoPlayer's class also has message-only and message-with-cause constructors.
     */
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
