/*
 * Volley asks it for the timeout before each attempt and calls retry after a failure; here every
 * failure ends the request.
 */
package com.mr.android.libraries;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Retry policy of API requests with Volley's defaults (2500 ms, no retry). It keeps no state,
 * so one instance can be shared by many requests.
 */
public final class ApiRetryPolicy implements RetryPolicy {

    @Override
    public int getCurrentTimeout() {
        return DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    }

    @Override
    public int getCurrentRetryCount() {
        return 0;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        // Rethrowing makes Volley hand the error to the request's listener at once.
        throw error;
    }
}
