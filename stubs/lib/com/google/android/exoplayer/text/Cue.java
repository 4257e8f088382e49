// Stand-in for ExoPlayer r1's Cue: a text cue.
package com.google.android.exoplayer.text;

/**
 * No text or position here, unlike ExoPlayer's.
 */
public class Cue {
}
