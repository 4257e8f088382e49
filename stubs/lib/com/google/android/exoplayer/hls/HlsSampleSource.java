// Stand-in for ExoPlayer r1's HlsSampleSource: only its EventListener.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.chunk.ChunkSampleSource;

public final class HlsSampleSource {

    public interface EventListener extends ChunkSampleSource.EventListener {
    }
}
