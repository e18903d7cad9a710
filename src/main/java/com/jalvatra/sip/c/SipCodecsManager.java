package com.jalvatra.sip.c;

import android.util.Log;

import com.jalvatra.sip.action.SipControllerApi;

import java.util.List;

/**
 * Loads stored codec settings on construction. Pushes the supported list to the SIP stack on
 * attach and on every change.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public final class SipCodecsManager implements CodecsChangeListener {

    protected SipControllerApi controller;
    private CodecsStorage storage;
    // Static and built once by CodecsLoader. Null until that first load runs on the stack.
    public static List supportedCodecs;

    public SipCodecsManager(CodecsStorage storage) {
        this.storage = storage;
        // A failed load is only logged, and the enum defaults stay in effect.
        try {
            this.storage.load();
        } catch (Throwable e) {
            Log.e("SipCodecsManager", "SipCodecsManager error loading codecs configuration", e);
        }
    }

    public void attach(SipControllerApi sipController) {
        controller = sipController;
        controller.execute(new CodecsLoader(this));
    }

    // attach must run first, because controller is null before it. The stack update runs even when
    // saving failed, so the stack still gets the in-memory settings.
    @Override
    public void onCodecsChanged() {
        try {
            storage.save();
        } catch (Throwable e) {
           Log.e("SipCodecsManager", "SipCodecsManager error saving codecs configuration", e);
        }
        controller.execute(new CodecsApplier(this));
    }

}
