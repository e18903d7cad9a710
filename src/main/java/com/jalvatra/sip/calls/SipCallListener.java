package com.jalvatra.sip.calls;

import java.util.List;

/**
 * Notified of call and media changes. CallLogger acts only on onCallChanged.
 */
public interface SipCallListener {

    void onCallChanged(ISipCall call);
    
    void onMediaStateChanged(ISipCall call, int mediaState);
    
    void onCallsChanged(List<ISipCall> calls, ISipCall activeCall);
    
    void onCallRemoved(ISipCall call);

    /**
     * The other side offers to start video on the call.
     */
    void onVideoOffer(ISipCall call);
    
}
