/*
 * Checks two fallback rules without any screens: the colour fields and image check of ChannelInfo
 * for themes that are complete, empty, malformed or absent, and how PrefsHelper reads ints, longs
 * and flags stored either as strings or as native types.
 */
package com.mr.android;

import static org.junit.Assert.*;

import com.mr.android.libraries.ChannelInfo;
import com.mr.android.libraries.PrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppHost {

    private static String colours(String theme, String image) throws Exception {
        ChannelInfo c = new ChannelInfo("id", "Title", image, theme == null ? null : new JSONObject(theme), null);
        // Packs the three colours and whether image is null into one string, so each case needs a
        // single assertEquals.
        return c.color + " " + c.bgColor + " " + c.frontColor + " " + (c.image == null);
    }

    /** ChannelInfo: the "#A6" alpha, "#3B5998" for missing or '#'-less colours or no theme, "null" as no image. */
    @Test
    public void channelColourFallbacks() throws Exception {
        assertEquals("#A6112233 #445566 #778899 false",
                colours("{color:'#112233',bg_color:'#445566',front_color:'#778899'}", "a.png"));
        // An empty theme gives the fallback colours, and the string "null" counts as no image.
        assertEquals("#A63B5998 #3B5998 #3B5998 true", colours("{}", "null"));
        // Colours without '#' fall back, and a null image also yields a null image.
        assertEquals("#A63B5998 #3B5998 #3B5998 true",
                colours("{color:'112233',bg_color:'445566',front_color:'red'}", null));
        // A null theme falls back on all three colours while a real image path is kept.
        assertEquals("#A63B5998 #3B5998 #3B5998 false", colours(null, "a.png"));
    }

    /** PrefsHelper reads numbers and flags saved as strings ("1", "yes", "true" in any case). */
    @Test
    public void prefsStringFallbacks() {
        // Mixes string values with a native int and boolean, so both read paths are tested.
        PrefsHelper.getPrefs(app).edit().putString("i", "42").putString("l", "259200").putInt("n", 7)
                .putString("b1", "1").putString("b2", "YES").putString("b3", "True").putString("b4", "no")
                .putString("b5", "0").putBoolean("b6", true).commit();
        assertEquals(42, (int) PrefsHelper.getInt(app, "i", 0));
        assertEquals(7, (int) PrefsHelper.getInt(app, "n", 0));
        assertEquals(3, (int) PrefsHelper.getInt(app, "none", 3));
        assertEquals(259200L, (long) PrefsHelper.getLong(app, "l", 0));
        assertEquals(5L, (long) PrefsHelper.getLong(app, "none", 5));
        String flags = "";
        for (String k : new String[] {"b1", "b2", "b3", "b4", "b5", "b6", "none"})
            flags += PrefsHelper.getBoolean(app, k) ? "T" : "F";
        assertEquals("TTTFFTF", flags);
    }
}
