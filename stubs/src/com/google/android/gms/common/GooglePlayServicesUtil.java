// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil:
// reports the state a test has set, Play services present (SUCCESS) by default.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    /** Test hook: the ConnectionResult code this device's Play services answer with. */
    public static int state = ConnectionResult.SUCCESS;

    public static int isGooglePlayServicesAvailable(Context context) {
        return state;
    }
}
