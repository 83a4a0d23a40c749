// Stand-in for Play services' GoogleApiAvailability
// (com.google.android.gms.common.GoogleApiAvailability): the services are always available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Always reports Play services available, unlike the library, which checks the device.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int code) {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int code, int requestCode) {
        return new Dialog(activity);
    }
}
