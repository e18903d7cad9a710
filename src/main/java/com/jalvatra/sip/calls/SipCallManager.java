/*
 * Contract for the component that owns calls. It starts, answers, ends and holds calls, toggles
 * video, sends DTMF, clears ended calls, reports the active call, and lets SipCallListener objects
 * be added and removed to receive call events. Most operations on a call may fail with the checked
 * SipCallStateException.
 */
package com.jalvatra.sip.calls;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.contacts.Contact;
import com.jalvatra.util.Uri;

public interface SipCallManager {

    void makeCall(SipAccount account, Uri uri, Contact contact, boolean videoRequested) throws SipCallStateException;

    void acceptCall(ISipCall call, boolean acceptVideo) throws SipCallStateException;

    void endCall(ISipCall call) throws SipCallStateException;

    void setCallHold(ISipCall call, boolean hold) throws SipCallStateException;

    void clearEndedCalls();

    void addListener(SipCallListener listener);
    
    void removeListener(SipCallListener listener);

    void notifyListener(SipCallListener listener) throws SipCallStateException;
    
    void toggleVideo(ISipCall call) throws SipCallStateException;

	void sendDtmf(ISipCall call, String dtmf) throws SipCallStateException;

	ISipCall getActiveCall();
	
}
