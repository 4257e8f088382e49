// Stand-in for ExoPlayer r1's MetadataTrackRenderer: only its MetadataRenderer.
package com.google.android.exoplayer.metadata;

public final class MetadataTrackRenderer {

    public interface MetadataRenderer<T> {
        void onMetadata(T metadata);
    }
}
