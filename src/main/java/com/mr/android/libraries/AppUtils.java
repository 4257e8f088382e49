/*
 * Stateless static helpers used across the app: API-level checks, string-to-address conversion,
 * install and network checks, null-safe equality, quiet closing, screen width, activity liveness
 * and bitmap saving. Each method stands alone; only saveBitmapToFile calls another, closeQuietly.
 */
package com.mr.android.libraries;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AppUtils {

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** A stored image address as Picasso loads it: null for empty or "null" (Picasso refuses an empty path). */
    public static String toImageUrl(String url) {
        // The match ignores case, so "NULL" also gives null.
        return TextUtils.isEmpty(url) || "null".equalsIgnoreCase(url) ? null : url;
    }

    public static Uri toUri(String url) {
        // An empty or null string gives null instead of an empty Uri.
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    public static boolean isAppInstalled(Context ctx, String packageName) {
        try {
            // Flags 0 ask for no extra details; the lookup only serves to throw when the package
            // is absent.
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Nothing to show: both title and artist empty. */
    public static boolean isIgnoredMetadata(String title, String artist) {
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(artist);
    }

    public static boolean areEqual(Object a, Object b) {
        // Two nulls count as equal; null against a value does not.
        return a == null ? b == null : a.equals(b);
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                // An IOException from close is swallowed, so this can sit in a finally block
                // without hiding the main result.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean isConnected(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, hence the check before
        // isConnected.
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Raw pixels, not dp.
        return metrics.widthPixels;
    }

    /** Neither finishing nor destroyed (isDestroyed exists from API 17). */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    /** Writes name.png to the external cache folder, else the cache folder; null on failure. */
    public static File saveBitmapToFile(Context ctx, Bitmap bitmap, String name) {
        // The external cache is preferred; it is null when external storage is unavailable, and
        // then the internal cache is used.
        File dir = ctx.getExternalCacheDir();
        if (dir == null) {
            dir = ctx.getCacheDir();
        }
        File file = new File(dir, name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so 100 only fills the quality argument; an existing file with the
            // same name is overwritten.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(out);
        }
    }
}
