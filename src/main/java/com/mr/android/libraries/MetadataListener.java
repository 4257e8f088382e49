/*
 * Empty marker interface; MediaPlayerHost checks only whether one is set.
 */
package com.mr.android.libraries;

public interface MetadataListener {
}
