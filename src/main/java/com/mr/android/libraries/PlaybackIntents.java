/*
 * Intent action and extra key names shared by the playback components, each built as the
 * application's package name plus a suffix, for example "<package>.ACTION_PAUSE" for ACTION_PAUSE.
 * All names are computed once when the class loads, which requires MRApplication.getInstance() to
 * already return the running application.
 */
package com.mr.android.libraries;

import com.mr.android.MRApplication;

public final class PlaybackIntents {

    /**
     * Must stay above the constants: static fields initialize in textual order, and each constant
     * below reads this value.
     */
    private final static String packageName = MRApplication.getInstance().getPackageName();

    public static final String EXTRA_ERROR_ACTION = packageName + ".EXTRA_ERROR_ACTION";

    public static final String ACTION_PAUSE = packageName + ".ACTION_PAUSE";
    public static final String ACTION_RESUME = packageName + ".ACTION_RESUME";
    public static final String ACTION_ERROR = packageName + ".ACTION_ERROR";
    public static final String ACTION_AUTH_ERROR = packageName + ".ACTION_AUTH_ERROR";
    public static final String ACTION_REQUEST_AUDIO_STATE = packageName + ".ACTION_REQUEST_AUDIO_STATE";
    public static final String ACTION_TERMINATE = packageName + ".ACTION_TERMINATE";

    public static final String EXTRA_WITH_ANIMATIONS = packageName + ".EXTRA_WITH_ANIMATIONS";
    public static final String EXTRA_FROM_NOTIFICATION = packageName + ".EXTRA_FROM_NOTIFICATION";
    public static final String EXTRA_IS_ALIVE = packageName + ".EXTRA_IS_ALIVE";

    public static final String ACTION_PING_ACTIVITIES = packageName + ".ACTION_PING_ACTIVITIES";

    public static final String EXTRA_STREAM_URL = packageName + ".EXTRA_STREAM_URL";
    public static final String EXTRA_COLOR = packageName + ".EXTRA_COLOR";
    public static final String EXTRA_NOW_PLAYING = packageName + ".EXTRA_NOW_PLAYING";
    public static final String EXTRA_TITLE = packageName + ".EXTRA_TITLE";
    public static final String EXTRA_SONG_TITLE = packageName + ".EXTRA_SONG_TITLE";
    public static final String EXTRA_SONG_ARTIST = packageName + ".EXTRA_SONG_ARTIST";
    public static final String IMAGE_PATH = packageName + ".IMAGE_PATH";
    public static final String ICON_IMAGE_PATH = packageName + ".ICON_IMAGE_PATH";

    public static final String EXTRA_CATEGORY_PATH = packageName + ".EXTRA_CATEGORY_PATH";
    public static final String EXTRA_PAGE_SELECTED = packageName + ".EXTRA_PAGE_SELECTED";

    public static final String EXTRA_DIALOG_PADDING_TOP = packageName + ".EXTRA_DIALOG_PADDING_TOP";
}
