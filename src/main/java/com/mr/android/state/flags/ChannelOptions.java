/*
 * Holds options for a channel. autoPlay is fixed at construction and enabled is always true.
 * subtitle and artUrl stay null with the one-argument constructor and can be changed later.
 */
package com.mr.android.state.flags;

public final class ChannelOptions {

    public final boolean autoPlay;
    public final boolean enabled;
    public String subtitle;
    public String artUrl;

    public ChannelOptions(boolean autoPlay) {
        this.autoPlay = autoPlay;
        this.enabled = true;
    }

    public ChannelOptions(boolean autoPlay, String subtitle, String artUrl) {
        this.autoPlay = autoPlay;
        this.enabled = true;
        this.subtitle = subtitle;
        this.artUrl = artUrl;
    }

}
