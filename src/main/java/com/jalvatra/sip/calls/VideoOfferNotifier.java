package com.jalvatra.sip.calls;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Sends onVideoOffer for one call to every registered listener.
 */
final class VideoOfferNotifier implements Runnable {
    final ISipCall call;
    final CallEventDispatcher dispatcher;

    VideoOfferNotifier(CallEventDispatcher dispatcher, ISipCall call) {
        this.dispatcher = dispatcher;
        this.call = call;
    }

    @Override public final void run() {
        for (SipCallListener listener : (CopyOnWriteArraySet<SipCallListener>) dispatcher.listeners) {
            listener.onVideoOffer(this.call);
        }
    }
}
