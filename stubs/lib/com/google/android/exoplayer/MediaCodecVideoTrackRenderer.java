// Stand-in for ExoPlayer r1's MediaCodecVideoTrackRenderer: only its EventListener.
package com.google.android.exoplayer;

import android.view.Surface;

/**
 * Not a TrackRenderer here, unlike ExoPlayer's.
 */
public final class MediaCodecVideoTrackRenderer {

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onDroppedFrames(int count, long elapsed);
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
        void onDrawnToSurface(Surface surface);
    }
}
