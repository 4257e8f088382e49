// Stand-in for the Facebook SDK's AppEventsLogger: reports nothing.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {

    /**
     * Empty here; Facebook's activateApp logs an app activation.
     */
    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
