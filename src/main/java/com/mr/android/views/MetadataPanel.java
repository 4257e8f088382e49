/*
 * Vertical stack of three centred white text lines built in code at 20, 16 and 14 sp. setSong
 * writes title and artist at once; setMetadata does the same and also fades the whole panel in.
 */
package com.mr.android.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The now-playing title, artist and album lines, each a one-line marquee.
 */
public class MetadataPanel extends LinearLayout {
    public final TextView titleView;
    public final TextView artistView;
    public final TextView albumView;

    public MetadataPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = addLine(20);
        artistView = addLine(16);
        albumView = addLine(14);
    }

    private TextView addLine(int sizeSp) {
        TextView line = new TextView(getContext());
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        line.setTextColor(Color.WHITE);
        line.setGravity(Gravity.CENTER);
        // The marquee only scrolls single-line text.
        line.setSingleLine(true);
        line.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        line.setMarqueeRepeatLimit(-1);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return line;
    }

    public void setSong(String title, String artist) {
        titleView.setText(title);
        // The album line is never written here, so it keeps whatever was set on albumView
        // directly.
        artistView.setText(artist);
    }

    /**
     * Shows the song with a short fade in; at its end the lines start their marquee.
     */
    public void setMetadata(String title, String artist) {
        setSong(title, artist);
        // Starts from fully transparent, so each call restarts the fade over 300 ms.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        // MetadataPanelAnimationListener is told when the fade ends.
        animation.setAnimationListener(new MetadataPanelAnimationListener(this));
        startAnimation(animation);
    }
}
