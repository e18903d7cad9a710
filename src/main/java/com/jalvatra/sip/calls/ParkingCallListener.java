/*
 * Callback for the start-call action a parked call issues: success needs nothing, while failure
 * marks the call disconnected by setting state 6.
 */
package com.jalvatra.sip.calls;

import com.jalvatra.sip.action.MakeCallCommand;
import com.jalvatra.sip.action.SipAction;
import com.jalvatra.sip.action.SipActionCallback;

final class ParkingCallListener implements SipActionCallback {

    final ParkingSipCall call;

    ParkingCallListener(ParkingSipCall call) {
        this.call = call;
    }

    @Override
    public void onSuccess(SipAction action) {
    }

    @Override
    public void onError(SipAction action, Throwable e) {
        // The action is cast to MakeCallCommand; any other action type throws ClassCastException.
        ISipCall activeCall = ((MakeCallCommand) action).call;
        if (activeCall != null) {
            activeCall.setState(6);
        }
    }

}
