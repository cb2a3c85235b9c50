/*
 * Supplies options for the location client; each call returns a new object, so one caller's
 * changes do not reach another's.
 */
package com.up72.ihaoengineer.utils;

import com.amap.api.location.AMapLocationClientOption;

public class AliMapUtil {

    /**
     * High accuracy, one fix per request.
     */
    public static AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        return option;
    }
}
