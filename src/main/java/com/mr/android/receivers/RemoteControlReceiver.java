/*
 * Turns media-button broadcasts into the app's own resume and pause broadcasts. A HEADSETHOOK
 * press or MEDIA_PLAY becomes ACTION_RESUME, and MEDIA_PAUSE becomes ACTION_PAUSE. A hook press
 * also stores its time under "headphoneClickTime". After one intent is handled, clickHandled
 * blocks the next ones until a HeadsetResetTask clears it 300 ms later.
 */
package com.mr.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import com.mr.android.libraries.PlaybackIntents;
import com.mr.android.libraries.PrefsHelper;

/**
* Handles headset playback toggle.
*
**/
public class RemoteControlReceiver extends BroadcastReceiver {
    private long lastClickTime = -1L;

    /**
     * Shared with HeadsetResetTask; while it is true, onReceive ignores media-button intents.
     */
    boolean clickHandled;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) && !clickHandled) {
            lastClickTime = PrefsHelper.getLong(context, "headphoneClickTime", 0L);
        	clickHandled = true;
        	// new Handler() binds to the calling thread's looper, which is where the reset task
        	// later runs.
        	final Handler h = new Handler();
        	h.postDelayed(new HeadsetResetTask(this), 300L);
        
            final KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event != null) {
                final Intent dispatch = new Intent();
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        	// getDownTime is the uptime in milliseconds of the press, not
                        	// wall-clock time.
                        	final long eventTime = event.getDownTime();
                        	PrefsHelper.getPrefs(context).edit().putLong("headphoneClickTime", eventTime).commit();
                            dispatch.setAction(PlaybackIntents.ACTION_RESUME); // click DOWN: play on
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        dispatch.setAction(PlaybackIntents.ACTION_PAUSE);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        dispatch.setAction(PlaybackIntents.ACTION_RESUME);
                        break;
                }
                
                // clickHandled was set true above, so only key-down events are broadcast here.
                if (event.getAction() == KeyEvent.ACTION_DOWN || !clickHandled)
                	context.sendBroadcast(dispatch);
            }
        }
    }
}
