// Stand-in for ExoPlayer r1's DummyTrackRenderer: fills a renderer slot that has nothing to render.
package com.google.android.exoplayer;

public final class DummyTrackRenderer extends TrackRenderer {
}
