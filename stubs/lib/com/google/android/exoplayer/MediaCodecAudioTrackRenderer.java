// Stand-in for ExoPlayer r1's MediaCodecAudioTrackRenderer: its source is the stream ExoPlayer reads; no sound.
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.drm.StreamingDrmSessionManager;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onAudioTrackInitializationError(AudioTrack.InitializationException e);
        void onAudioTrackWriteError(AudioTrack.WriteException e);
        void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
    }

    /** No decoder or audio track events are sent, as there is no decoder or audio track. */
    public MediaCodecAudioTrackRenderer(ExtractorSampleSource source, StreamingDrmSessionManager drmSessionManager,
            boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener,
            AudioCapabilities audioCapabilities) {
        // The DRM manager and audio capabilities are dropped; ExoPlayer uses them for decryption
        // and passthrough output.
        super(source);
    }
}
