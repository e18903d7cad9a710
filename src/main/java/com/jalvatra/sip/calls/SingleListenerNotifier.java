/*
 * Sends the call list and the active call to one listener only, whether or not it is registered.
 * This lets a newly added listener catch up without the others being notified again.
 */
package com.jalvatra.sip.calls;

import java.util.List;

final class SingleListenerNotifier implements Runnable {
    final List calls;
    final CallEventDispatcher dispatcher;
    final SipCallListener listener;
    final ISipCall call;

    SingleListenerNotifier(CallEventDispatcher dispatcher, SipCallListener listener, List calls, ISipCall activeCall) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.calls = calls;
        this.call = activeCall;
    }

    @Override public final void run() {
        this.listener.onCallsChanged(this.calls, this.call);
    }
}
