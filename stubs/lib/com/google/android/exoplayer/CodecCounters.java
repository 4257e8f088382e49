// Stand-in for ExoPlayer r1's CodecCounters: decoder counters, all zero here as nothing is decoded.
package com.google.android.exoplayer;

/**
 * No counters here, unlike ExoPlayer's public int fields.
 */
public final class CodecCounters {
}
