/*
 * Strategy that creates renderers for a MediaPlayerHost and prepares its player with them.
 */
package com.mr.android.libraries;

public interface RendererBuilder {

    void buildRenderers(MediaPlayerHost player);
}
