/*
 * A call of type 1 (incoming) that is taken by starting a new call to user 9999 on the same host,
 * instead of answering the original call through the stack. If that start fails,
 * ParkingCallListener sets the call to state 6. end has an empty body.
 */
package com.jalvatra.sip.calls;

import android.util.Log;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.contacts.Contact;
import com.jalvatra.pjsip.jni.CallStateNames;
import com.jalvatra.sip.action.SipControllerApi;
import com.jalvatra.util.Uri;

public class ParkingSipCall extends SipCall {

    private String extraHeader = null;

    protected ParkingSipCall(SipAccount account, Uri uri, Contact contact, AccountManager2 accountManager, boolean isVideoRequested, SipControllerApi controller) {
        super(account, uri, contact, 1, accountManager, isVideoRequested, controller);
    }

    @Override
    protected final boolean isParking() {
        return true;
    }

    @Override
    public final String getExtraHeader() {
        return extraHeader;
    }

    @Override
    public final void acceptCall(boolean isVideoRequested) {
        try {
            String s = "accepting " + this.toString();
            // Only an incoming call not yet answered may be accepted. The exception thrown here is
            // caught below and rethrown as SIP_STACK_ERROR, so callers see that code for every
            // failure.
            if (!isIncoming() || answered) {
                throw new SipCallException(SipCallError.INVALID_CALL_STATE);
            }
            // uri is replaced before startCall, so the started call, toString, equals and hashCode
            // all use the 9999 uri from here on; the host is kept.
            this.uri = new Uri("9999", uri.getHost(), "");
            controller.startCall(this, new ParkingCallListener(this));
        } catch (Exception e) {
            Log.e("ParkingSipCall", "error while accepting call", e);
            throw new SipCallException(SipCallError.SIP_STACK_ERROR);
        }
    }

    @Override
    public final void end() {
    }

    @Override
    public String toString() {
        return String.format("ParkingSipCall id:%d uri: %s active:%b state: %s type: %d, isVideoRequested: %b audioMediaState:%s videoMediaState:%s account:%s extraHeader:%s",
                id, uri, active, CallStateNames.stateName(state), type, videoRequested, describeState(audioMediaState), describeState(videoMediaState), account, extraHeader);
    }

}
