/*
 * Callback that CpuAwakeTimer invokes when its alarm broadcast arrives with the matching request
 * id.
 */
package com.jalvatra.util;

public interface TimerCallback {

    void onTimer();

}
