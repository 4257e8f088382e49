/*
 * Answers an ordered broadcast by setting EXTRA_IS_ALIVE to true in its result extras, creating
 * them if absent, then aborting so lower-priority receivers never get it.
 */
package com.mr.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mr.android.libraries.PlaybackIntents;

public final class AbortBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final Bundle extras = getResultExtras(true);
        extras.putBoolean(PlaybackIntents.EXTRA_IS_ALIVE, true);
        abortBroadcast();
    }

}
