// Stand-in for ExoPlayer r1's chunk Format: the format of a media chunk.
package com.google.android.exoplayer.chunk;

/**
 * No fields here, unlike ExoPlayer's, which holds id, mime type and bitrate.
 */
public class Format {
}
