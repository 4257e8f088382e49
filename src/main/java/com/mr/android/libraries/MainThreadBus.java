package com.mr.android.libraries;

import android.os.Handler;
import android.os.Looper;

final class MainThreadBus extends com.squareup.otto.Bus {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadBus(com.squareup.otto.ThreadEnforcer enforcer) {
        super(enforcer);
    }

    /**
     * Subscribers always run on the main thread. When called from another thread, this returns
     * before delivery happens.
     */
    @Override
    public final void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // We're on the main thread, go ahead and fire the event.
            callSuper(event);
        } else {
            // We're not, post it to the handler
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callSuper(event);
                }
            });
        }
    }

    /**
     * Needed because a plain super call inside the anonymous Runnable would not reach this bus's
     * parent class.
     */
    private void callSuper(Object event) {
        super.post(event);
    }


}
