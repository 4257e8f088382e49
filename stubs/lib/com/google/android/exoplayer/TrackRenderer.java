// Stand-in for ExoPlayer r1's TrackRenderer: the base of the renderers given to ExoPlayer.prepare.
package com.google.android.exoplayer;

/**
 * Empty here; ExoPlayer's declares the rendering steps.
 */
public abstract class TrackRenderer {
}
