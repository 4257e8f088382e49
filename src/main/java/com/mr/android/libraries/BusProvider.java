/*
 * Lazily creates one shared MainThreadBus, with no thread enforcement, and returns it.
 */
package com.mr.android.libraries;

public final class BusProvider {

    private static MainThreadBus bus = null;

    public static com.squareup.otto.Bus getBus() {
        if (bus == null) {
            bus = new MainThreadBus(com.squareup.otto.ThreadEnforcer.ANY);
        }
        return bus;
    }

}
