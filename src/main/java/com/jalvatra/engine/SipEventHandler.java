/*
 * Callback interface that receives a SipService2 through onSipChanged.
 */
package com.jalvatra.engine;

import com.jalvatra.sip.SipService2;

public interface SipEventHandler {
    void onSipChanged(SipService2 service);
}
