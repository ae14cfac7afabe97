/*
 * Stand-in for the GCM helper library: no device is ever registered on the server.
 */
package com.google.android.gcm;

import android.content.Context;

/**
 * Its only method always answers false, unlike the library, which reads a stored flag.
 */
public class GCMRegistrar {

    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }
}
