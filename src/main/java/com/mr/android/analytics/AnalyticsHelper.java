/*
 * A final class with no fields or methods of its own.
 */
package com.mr.android.analytics;

public final class AnalyticsHelper {
}
