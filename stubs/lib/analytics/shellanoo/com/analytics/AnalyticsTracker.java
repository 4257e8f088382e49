// Stand-in for the analytics SDK's AnalyticsTracker: writes each call as a log line and sends nothing.
package analytics.shellanoo.com.analytics;

import android.content.Context;
import android.util.Log;

public final class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    public static void startSession(Context context) {
        Log.i(TAG, "start session");
    }

    public static void endSession(Context context) {
        Log.i(TAG, "end session");
    }

    /** @param event an EventBuilder's build() */
    public static void track(String event) {
        Log.i(TAG, "track " + event);
    }

    /** @param event an EventBuilder's build() */
    public static void log(String event) {
        Log.i(TAG, "log " + event);
    }
}
