// Stand-in for ExoPlayer r1's StreamingDrmSessionManager: its EventListener, and the DRM type renderers take (null here).
package com.google.android.exoplayer.drm;

public final class StreamingDrmSessionManager {

    public interface EventListener {
        void onDrmKeysLoaded();
        void onDrmSessionManagerError(Exception e);
    }
}
