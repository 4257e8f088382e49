/*
 * Empty marker interface; MediaPlayerHost stores formats only while one is set.
 */
package com.mr.android.libraries;

public interface FormatListener {
}
