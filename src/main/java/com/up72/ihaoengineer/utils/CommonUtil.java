/*
 * Asks the system location service whether the GPS provider is enabled; the answer is only true
 * for the moment of the call.
 */
package com.up72.ihaoengineer.utils;

import android.content.Context;
import android.location.LocationManager;

public class CommonUtil {

    /**
     * Whether GPS is on.
     */
    public static boolean isOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
