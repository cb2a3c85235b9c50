/* Plain stand-in for the track service SDK com.baidu.trace (not served): location modes. */
package com.baidu.trace.model;

public enum LocationMode {
    High_Accuracy
}
