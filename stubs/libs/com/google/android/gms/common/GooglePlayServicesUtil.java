// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Google Play services): the map stand-in beside it is always available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    /** The maps stand-in in this build needs no Play services app, so it is always usable. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
