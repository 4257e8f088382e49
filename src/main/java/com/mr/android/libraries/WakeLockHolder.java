/*
 * One static slot, null until assigned, shared by the whole process.
 */
package com.mr.android.libraries;

import android.os.PowerManager;

/**
 * The wake lock AudioService acquires on start and releases in onDestroy.
 */
public final class WakeLockHolder {
    public static PowerManager.WakeLock wakeLock;
}
