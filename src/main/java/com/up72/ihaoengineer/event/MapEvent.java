package com.up72.ihaoengineer.event;

/**
 * The outcome of a location request; obj holds the LocationInfoModel on success.
 */
public class MapEvent {

    public enum Type {
        LOCATION_SUCCESS, LOCATION_FAILURE
    }

    public Type type;
    public Object obj;

    public MapEvent(Type type, Object obj) {
        this.type = type;
        this.obj = obj;
    }
}
