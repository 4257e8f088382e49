package com.mr.android.libraries;

import java.util.concurrent.TimeUnit;

/**
 * Two days is 172,800,000 ms.
 */
public final class CacheConfig {
    /** Cache timeout of two days, in milliseconds. */
    public static final long MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(2);
}
