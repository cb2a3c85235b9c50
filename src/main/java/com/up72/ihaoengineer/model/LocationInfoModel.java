package com.up72.ihaoengineer.model;

/**
 * A location fix in GCJ-02.
 */
public class LocationInfoModel {

    private double latitude;
    private double lontitude;

    public LocationInfoModel(double latitude, double lontitude) {
        this.latitude = latitude;
        this.lontitude = lontitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLontitude() {
        return lontitude;
    }
}
