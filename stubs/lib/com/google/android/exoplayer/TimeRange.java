// Stand-in for ExoPlayer r1's TimeRange: a range of media time that can be played.
package com.google.android.exoplayer;

/**
 * No methods here; ExoPlayer's reports the range bounds.
 */
public interface TimeRange {
}
