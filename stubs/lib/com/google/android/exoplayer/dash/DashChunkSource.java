// Stand-in for ExoPlayer r1's DashChunkSource: only its EventListener.
package com.google.android.exoplayer.dash;

import com.google.android.exoplayer.TimeRange;

public final class DashChunkSource {

    public interface EventListener {
        void onAvailableRangeChanged(TimeRange availableRange);
    }
}
