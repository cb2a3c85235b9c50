/*
 * Takes the point's polar radius and angle, nudges each by a small sine or cosine term, converts
 * back and adds fixed offsets; for example, (0, 0) comes out as {0.006, 0.0065}.
 */
package com.up72.ihaoengineer.utils;

public class GPSUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * Converts a GCJ-02 coordinate to BD-09.
     *
     * @return {latitude, longitude}
     */
    public static double[] gcj02_To_Bd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
