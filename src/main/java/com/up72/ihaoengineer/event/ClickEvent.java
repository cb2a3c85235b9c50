package com.up72.ihaoengineer.event;

/**
 * A request from the page, posted on EventBus for the activity.
 */
public class ClickEvent {

    public enum Type {
        SCAN_CODE, GET_LOCATION, UPLOAD_IMAGE, GET_ENTITY_NAME
    }

    public Type type;
    public Object data;

    public ClickEvent(Type type, Object data) {
        this.type = type;
        this.data = data;
    }
}
