// Stand-in for ExoPlayer r1's AudioCapabilities: the device's audio output abilities, unused here.
package com.google.android.exoplayer.audio;

import android.content.Context;

public final class AudioCapabilities {

    public static AudioCapabilities getCapabilities(Context context) {
        // A fixed empty result; ExoPlayer's reads the HDMI audio encodings.
        return new AudioCapabilities();
    }
}
