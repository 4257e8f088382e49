// Stand-in for the Facebook SDK's FacebookSdk: initializes nothing (the real one needs the maker's app id).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /**
     * Empty here; Facebook's sdkInitialize sets the SDK up.
     */
    public static void sdkInitialize(Context applicationContext) {
    }
}
