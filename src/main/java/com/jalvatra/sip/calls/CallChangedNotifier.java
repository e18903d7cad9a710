/*
 * Runs on the dispatcher's executor thread after notifyCallChanged submits it, and passes the one
 * stored call to each listener registered with that dispatcher.
 */
package com.jalvatra.sip.calls;

import java.util.concurrent.CopyOnWriteArraySet;

final class CallChangedNotifier implements Runnable {
    final ISipCall call;
    final CallEventDispatcher dispatcher;

    CallChangedNotifier(CallEventDispatcher dispatcher, ISipCall call) {
        this.dispatcher = dispatcher;
        this.call = call;
    }

    @Override public final void run() {
        // The listener set is read when the task runs, not when it is queued, so a listener added
        // in between is also told.
        for (SipCallListener listener : (CopyOnWriteArraySet<SipCallListener>) dispatcher.listeners) {
            listener.onCallChanged(this.call);
        }
    }
}
