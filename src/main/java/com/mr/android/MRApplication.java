/*
 * Runs once per process: onCreate stores the instance, registers itself for activity lifecycle
 * callbacks and raises the stored launch count by one. The static instance then backs
 * getRequestQueue and other static helpers that need a Context, so none of them may be used before
 * onCreate has run. activityCount rises and falls with every activity start and stop.
 */
package com.mr.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mr.android.libraries.ApiRetryPolicy;
import com.mr.android.libraries.PrefsHelper;

/**
 * The application: counts launches and visible activities, and holds the shared Volley queue.
 */
public class MRApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static MRApplication instance;
    private static RequestQueue requestQueue;

    /** Started minus stopped activities; 0 when none is visible. */
    public static int activityCount;
    public static final ApiRetryPolicy retryPolicy = new ApiRetryPolicy();

    public static MRApplication getInstance() {
        return instance;
    }

    /** The one request queue, made on first use. */
    public static synchronized RequestQueue getRequestQueue() {
        // Lazy and synchronized, so callers racing on first use still end up sharing one queue,
        // built from the application context.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(instance);
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        // The launch count the rate check compares with rate.login.count.
        PrefsHelper.putInt(this, "LOGIN_COUNT", PrefsHelper.getInt(this, "LOGIN_COUNT", 0) + 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A new screen starts before the old one stops: A started (1), B started (2), A stopped
        // (1), so moving between screens never shows 0.
        activityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
