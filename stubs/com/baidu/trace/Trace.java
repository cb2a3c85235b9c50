/* Plain stand-in for the track service SDK com.baidu.trace (not served; its server can't be had): a trace. */
package com.baidu.trace;

public class Trace {

    private final String entityName;

    public Trace(long serviceId, String entityName, boolean isNeedObjectStorage) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }
}
