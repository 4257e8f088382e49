/*
 * Animation listener bound to a MetadataPanel: once an animation ends, the panel's artist, album
 * and title views are all marked selected, while start and repeat events do nothing.
 */
package com.mr.android.views;

import android.view.animation.Animation;

final class MetadataPanelAnimationListener implements Animation.AnimationListener {
    final MetadataPanel panel;

    MetadataPanelAnimationListener(MetadataPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.panel.artistView.setSelected(true);
        this.panel.albumView.setSelected(true);
        this.panel.titleView.setSelected(true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
