/*
 * Turns location client callbacks into bus events. A non-null location with error code 0 becomes
 * LOCATION_SUCCESS carrying its coordinates. Anything else, including null, becomes
 * LOCATION_FAILURE with no payload.
 */
package com.up72.ihaoengineer.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.up72.ihaoengineer.event.MapEvent;
import com.up72.ihaoengineer.model.LocationInfoModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts each fix as a MapEvent.
 */
public class AliMapLocationListener implements AMapLocationListener {

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            EventBus.getDefault().post(new MapEvent(MapEvent.Type.LOCATION_SUCCESS,
                    new LocationInfoModel(location.getLatitude(), location.getLongitude())));
        } else {
            EventBus.getDefault().post(new MapEvent(MapEvent.Type.LOCATION_FAILURE, null));
        }
    }
}
