// Stand-in for ExoPlayer r1's DefaultBandwidthMeter: measures nothing and sends no samples.
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public final class DefaultBandwidthMeter implements BandwidthMeter {

    public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
    }
}
