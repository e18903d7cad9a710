/*
 * Records calls in the call log from listener events. Only onCallChanged does work: it classifies
 * the call, skips some users, and saves a CallEntry with the uri's user and display name and the
 * duration at that moment. The other callbacks have empty bodies.
 */
package com.jalvatra.sip.calls;

import android.content.Context;

import com.jalvatra.provider.ChangeListener;
import com.jalvatra.provider.ListenerHolder;
import com.jalvatra.provider.entity.CallEntry;

import java.util.List;

@SuppressWarnings("unused")
public final class CallLogger implements SipCallListener {

    /**
     * Copied from ListenerHolder.listener once, at construction; a later change to the holder is
     * not seen here.
     */
    ChangeListener changeListener;
    private final Context context;

    public CallLogger(Context context) {
        this.context = context;
        this.changeListener = ListenerHolder.listener;
    }

    @Override
    public final void onCallChanged(ISipCall call) {
        final boolean isIncoming = call.isIncoming();
        // Type 2 is an incoming call not answered, 1 an incoming answered call, and 0 any call
        // that is not incoming, for example an outgoing one.
        int callType = 0;
        if (isIncoming && !call.isAnswered()) {
            callType = 2;
        }
        else if (isIncoming) {
            callType = 1;
        }
        // calls to an empty user or a "msg" user are not logged
        boolean skipped;
        String user = call.getUri().user;
        // The user must not be null, because equals is called on it directly.
        if (!user.equals("") && !user.startsWith("msg")) {
            skipped = false;
        }
        else {
            skipped = true;
        }
        if (!skipped) {
            CallEntry callEntry;
            // Only type 2 entries are built with the last constructor argument true.
            if (callType == 2) {
                callEntry = new CallEntry(call.getUri().user, call.getUri().displayName, callType, call.getDurationSeconds(), true);
            }
            else {
                callEntry = new CallEntry(call.getUri().user, call.getUri().displayName, callType, call.getDurationSeconds(), false);
            }
            callEntry.save(context);
        }
    }

    @Override
    public final void onMediaStateChanged(ISipCall call, int mediaState) {
    }

    @Override
    public final void onCallsChanged(List<ISipCall> calls, ISipCall activeCall) {
    }

    @Override
    public final void onCallRemoved(ISipCall call) {
    }

    @Override
    public final void onVideoOffer(ISipCall call) {
    }

}
