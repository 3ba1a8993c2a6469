// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Google Play services): the map stand-in beside it is available through any context; a null context throws, as the real lookup does.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    /**
     * The maps stand-in in this build needs no Play services app, so any context gets SUCCESS. The
     * real check looks the services app up through the context: a null context (a fragment not
     * attached) throws NullPointerException here too.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        context.getPackageManager();
        return ConnectionResult.SUCCESS;
    }
}
