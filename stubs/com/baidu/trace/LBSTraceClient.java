/*
 * Plain stand-in for the track service SDK com.baidu.trace (not served; its server can't be had): the client
 * answers each start and stop through the listener it is given, with status 0.
 */
package com.baidu.trace;

import android.content.Context;

import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.OnTraceListener;

public class LBSTraceClient {

    boolean tracing;

    public LBSTraceClient(Context context) {
    }

    public void setInterval(int gatherInterval, int packInterval) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void startTrace(Trace trace, OnTraceListener listener) {
        tracing = true;
        listener.onStartTraceCallback(0, "trace started: " + trace.getEntityName());
    }

    public void stopTrace(Trace trace, OnTraceListener listener) {
        tracing = false;
        listener.onStopTraceCallback(0, "trace stopped: " + trace.getEntityName());
    }

    public void startGather(OnTraceListener listener) {
        listener.onStartGatherCallback(0, "gather started");
    }

    public void stopGather(OnTraceListener listener) {
        listener.onStopGatherCallback(0, "gather stopped");
    }
}
