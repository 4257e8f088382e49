// Stand-in for the analytics SDK's Logger: a debug log line.
package analytics.shellanoo.com.analytics.util;

import android.util.Log;

public final class Logger {

    public static void log(String message) {
        Log.d("Logger", message);
    }
}
