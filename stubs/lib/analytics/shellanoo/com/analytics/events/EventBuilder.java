// Stand-in for the analytics SDK's EventBuilder: an event as the text of one log line.
package analytics.shellanoo.com.analytics.events;

import android.content.Context;
import android.text.TextUtils;

public final class EventBuilder {

    private final String[] fields;

    /** @param event {id, name}, as in AnalyticsEvents */
    public EventBuilder(String[] event, Context context) {
        fields = event;
    }

    /** A song event: category, channel, artist, title and a "0"/"1" flag. */
    public EventBuilder(String category, String channel, String artist, String title, String flag, Context context) {
        fields = new String[] { category, channel, artist, title, flag };
    }

    /** The event for AnalyticsTracker.track or log. */
    public String build() {
        return TextUtils.join(" | ", fields);
    }
}
