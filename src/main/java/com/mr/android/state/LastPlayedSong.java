/*
 * Records a song's title and artist and saves them to shared preferences during construction,
 * storing an empty string for a null or empty value. saved is always true. ChannelGridFragment
 * clears the same keys when a different channel is tapped.
 */
package com.mr.android.state;

import android.text.TextUtils;

import com.mr.android.MRApplication;
import com.mr.android.libraries.PrefsHelper;

public final class LastPlayedSong {
    public final String title;
    public final String artist;
    public final boolean saved;

    public LastPlayedSong(String title, String artist) {
        this.title = title;
        this.artist = artist;
        saved = true;
        PrefsHelper.getPrefs(MRApplication.getInstance()).edit().putString(
                "K_LAST_PLAYED_SONG_TITLE",
                TextUtils.isEmpty(this.title) ? "" : this.title).commit();
        PrefsHelper.getPrefs(MRApplication.getInstance()).edit().putString(
                "K_LAST_PLAYED_SONG_ARTIST",
                TextUtils.isEmpty(this.artist) ? "" : this.artist).commit();
    }
}
