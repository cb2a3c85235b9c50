/* Plain stand-in for the track service SDK com.baidu.trace (not served): a message the service pushes. */
package com.baidu.trace.model;

public class PushMessage {
}
