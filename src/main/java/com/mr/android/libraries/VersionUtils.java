/*
 * Reads the installed package's versionName and returns its leading integer.
 */
package com.mr.android.libraries;

import android.content.Context;

public final class VersionUtils {

    /** The first number of versionName ("2.4.1" gives 2), 0 when unreadable. */
    public static int getMajorVersion(Context ctx) {
        try {
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return Integer.parseInt(name.split("\\.")[0].trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
