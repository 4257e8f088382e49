// Stand-in for ExoPlayer r1's ChunkSampleSource: only its EventListener (holding BaseChunkSampleSourceEventListener's methods).
package com.google.android.exoplayer.chunk;

import java.io.IOException;

/**
 * Declares only listener callbacks; unlike ExoPlayer's class, nothing here loads chunks or reports
 * loads.
 */
public final class ChunkSampleSource {

    public interface EventListener {
        void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs,
                long mediaEndTimeMs);
        void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format,
                long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs);
        void onLoadCanceled(int sourceId, long bytesLoaded);
        void onLoadError(int sourceId, IOException e);
        void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs);
        void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long mediaTimeMs);
    }
}
