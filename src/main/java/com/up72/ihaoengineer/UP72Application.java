package com.up72.ihaoengineer;

import android.app.Application;

/**
 * The track service's settings, read when WebViewActivity starts a trace.
 */
public class UP72Application extends Application {

    public static long serviceId = 0;
    public static boolean isNeedObjectStorage = false;
    public static int gatherInterval = 5;
    public static int packInterval = 10;
}
