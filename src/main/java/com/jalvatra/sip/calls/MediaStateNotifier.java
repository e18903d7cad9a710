/*
 * Runs on the dispatcher's executor thread and passes the call and its numeric media state to each
 * registered listener. The state is stored as given, 0 to 4 in the manager.
 */
package com.jalvatra.sip.calls;

import java.util.concurrent.CopyOnWriteArraySet;

final class MediaStateNotifier implements Runnable {
    final ISipCall call;
    final CallEventDispatcher dispatcher;
    final int mediaState;

    MediaStateNotifier(CallEventDispatcher dispatcher, ISipCall call, int mediaState) {
        this.dispatcher = dispatcher;
        this.call = call;
        this.mediaState = mediaState;
    }

    @Override public final void run() {
        for (SipCallListener listener : (CopyOnWriteArraySet<SipCallListener>) dispatcher.listeners) {
            listener.onMediaStateChanged(call, mediaState);
        }
    }
}
