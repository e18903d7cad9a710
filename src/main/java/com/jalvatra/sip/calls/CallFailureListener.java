/*
 * Handles the callback for an outgoing call whose start failed. It marks the call as ended, tries
 * to end it, stops the tones and notifies listeners through the owning manager. A successful start
 * needs no action here.
 */
package com.jalvatra.sip.calls;

import android.util.Log;

import com.jalvatra.sip.action.MakeCallCommand;
import com.jalvatra.sip.action.SipAction;
import com.jalvatra.sip.action.SipActionCallback;

/**
 * Adapter class for call failure handling.
 */
final class CallFailureListener implements SipActionCallback {
    final SipCallsManager owner;

    CallFailureListener(SipCallsManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(SipAction action) {
        //do nothing
    }

    @Override
    public final void onError(SipAction action, Throwable error) {
        // The action is taken to be a MakeCallCommand, since this callback is only passed with
        // startCall.
        final ISipCall call = ((MakeCallCommand) action).call;
        final SipCallsManager sipCallsManager = this.owner;
        if (call != null) {
            // State 6 is set first, so that notifyCallsChanged later drops the call from the list.
            call.setState(6);
            try {
                call.end();
            } catch (Exception e) {
                // A failure to end the call is only logged, so that the cleanup below still runs.
                Log.w("SipCallsManager", "SipCallsManager end call error:" + e.getMessage());
            }
            sipCallsManager.handleCallEnded(call);
            sipCallsManager.notifyCallsChanged();
        }
    }
}
