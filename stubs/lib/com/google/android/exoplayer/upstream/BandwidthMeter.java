// Stand-in for ExoPlayer r1's BandwidthMeter: the type and its EventListener.
package com.google.android.exoplayer.upstream;

/**
 * Lacks ExoPlayer's getBitrateEstimate.
 */
public interface BandwidthMeter {

    interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate);
    }
}
