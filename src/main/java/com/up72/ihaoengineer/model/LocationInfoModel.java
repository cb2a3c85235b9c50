/*
 * Holds one location fix as a latitude and longitude that are set once in the constructor and only
 * read afterwards; the location listener builds one from each successful fix.
 */
package com.up72.ihaoengineer.model;

/**
 * A location fix in GCJ-02.
 */
public class LocationInfoModel {

    private double latitude;
    private double longitude;

    public LocationInfoModel(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
