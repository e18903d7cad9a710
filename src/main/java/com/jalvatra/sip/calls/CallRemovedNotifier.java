/*
 * Runs on the dispatcher's executor thread and tells each registered listener that the stored call
 * was removed, reading the listener set when it runs.
 */
package com.jalvatra.sip.calls;

import java.util.concurrent.CopyOnWriteArraySet;

final class CallRemovedNotifier implements Runnable {
    final ISipCall call;
    final CallEventDispatcher dispatcher;

    CallRemovedNotifier(CallEventDispatcher dispatcher, ISipCall call) {
        this.dispatcher = dispatcher;
        this.call = call;
    }

    @Override public final void run() {
        for (SipCallListener listener : (CopyOnWriteArraySet<SipCallListener>) dispatcher.listeners) {
            listener.onCallRemoved(this.call);
        }
    }
}
