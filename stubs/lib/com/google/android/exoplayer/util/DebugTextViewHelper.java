// Stand-in for ExoPlayer r1's DebugTextViewHelper: only its Provider.
package com.google.android.exoplayer.util;

import com.google.android.exoplayer.CodecCounters;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.BandwidthMeter;

/**
 * Only the Provider interface; unlike ExoPlayer's helper, nothing refreshes a TextView.
 */
public final class DebugTextViewHelper {

    public interface Provider {
        long getCurrentPosition();
        Format getFormat();
        BandwidthMeter getBandwidthMeter();
        CodecCounters getCodecCounters();
    }
}
