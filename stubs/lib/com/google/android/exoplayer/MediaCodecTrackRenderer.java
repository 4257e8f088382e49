// Stand-in for ExoPlayer r1's MediaCodecTrackRenderer: a renderer fed by one sample source; nothing is decoded.
package com.google.android.exoplayer;

import android.media.MediaCodec;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    public interface EventListener {
        void onDecoderInitializationError(DecoderInitializationException e);
        void onCryptoError(MediaCodec.CryptoException e);
        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
    }

    public static class DecoderInitializationException extends Exception {
    }

    /**
     * Never updated here; ExoPlayer counts decoded and dropped buffers in it.
     */
    public final CodecCounters codecCounters = new CodecCounters();
    /** The stream ExoPlayer reads. */
    final ExtractorSampleSource source;

    MediaCodecTrackRenderer(ExtractorSampleSource source) {
        this.source = source;
    }
}
