/*
 * Tells each registered listener of the current call list and the active call. The manager builds
 * this list as a copy, so later changes to its own list do not show here.
 */
package com.jalvatra.sip.calls;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

final class CallsChangedNotifier implements Runnable {
    final List calls;
    final CallEventDispatcher dispatcher;
    final ISipCall call;

    CallsChangedNotifier(CallEventDispatcher dispatcher, List calls, ISipCall activeCall) {
        this.dispatcher = dispatcher;
        this.calls = calls;
        this.call = activeCall;
    }

    @Override public final void run() {
        for (SipCallListener listener : (CopyOnWriteArraySet<SipCallListener>) dispatcher.listeners) {
            listener.onCallsChanged(this.calls, this.call);
        }
    }
}
