/*
 * Binder that carries a SipService2 reference and a mutable connected flag for clients.
 */
package com.jalvatra.engine;

import android.os.Binder;

import com.jalvatra.sip.SipService2;

public final class SipBinder extends Binder {
    public SipService2 sipService;
    public boolean connected;

    public SipBinder(SipService2 service) {
        this.sipService = service;
    }
}
