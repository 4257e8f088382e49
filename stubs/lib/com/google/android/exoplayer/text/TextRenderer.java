// Stand-in for ExoPlayer r1's TextRenderer: receives text cues.
package com.google.android.exoplayer.text;

import java.util.List;

public interface TextRenderer {
    void onCues(List<Cue> cues);
}
