package com.jalvatra.sip.calls;

import java.util.List;

/**
 * A convenience adapter for implementing a callback listener.
 */
public class CallListenerAdapter implements SipCallListener {

    /**
     * Final and empty. A subclass cannot override this, so it cannot receive call changed events.
     */
    @Override public final void onCallChanged(ISipCall call) {
        //this is just an implementation of an event and is intentionally empty
    }

    @Override public final void onMediaStateChanged(ISipCall call, int mediaState) {
        //this is just an implementation of an event and is intentionally empty
    }

    @Override public final void onCallRemoved(ISipCall call) {
        //this is just an implementation of an event and is intentionally empty
    }

    @Override public final void onVideoOffer(ISipCall call) {
        //this is just an implementation of an event and is intentionally empty
    }

    /**
     * The only event a subclass can override.
     */
    @Override public void onCallsChanged(List calls, ISipCall activeCall) {
        //this is just an implementation of an event and is intentionally empty
    }
}
