/*
 * Contract for driving a SIP stack: codec listing and priorities, stack lifecycle, account setup
 * and registration, calls, DTMF, messages and presence. Apart from getAudioCodecs, getVideoCodecs
 * and setListener, every method returns an int status. Calls are identified by int ids, while
 * accounts are passed as SipAccount objects.
 */
package com.jalvatra.pjsip;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.sip.action.SipEventHandler;
import com.jalvatra.sip.calls.ISipCall;

public interface SipStack {
    String[] getAudioCodecs() throws SipException;

    String[] getVideoCodecs() throws SipException;

    int setAudioCodecPriority(String codecName, int priority) throws SipException;

    int setVideoCodecPriority(String codecName, int priority) throws SipException;

    int create();

    int release();

    int networkChanged();

    void setListener(SipEventHandler listener);

    int removeAccount(SipAccount account) throws SipException;

    int unregisterAccount(SipAccount account) throws SipException;

    int hangupCall(int callId) throws SipException;

    int registerAccount(SipAccount account) throws SipException;

    /**
     * Unlike the other account operations, this declares no SipException, so failure can only show
     * in the returned int; create, release, networkChanged and createTransports are the same.
     */
    int createOrModifyAccount(SipAccount account);

    //send sip to sip message
    int sendSms(SipAccount sipAccount, String messageBody, String to, String contentType, String displayName, String jobId) throws SipException;

    int rejectCall(int sipCallId) throws SipException;

    //make sip to sip call
    int makeCall(ISipCall sipCall) throws SipException;

    //subscribe to or unsubscribe from a presence list (RLMI)
    int subscribeToPresenceList(SipAccount sipAccount, String list, boolean subscribe) throws SipException;

    int dialDTMF(int sipCallId, String digits, int speedMillis) throws SipException;

    int publishPresence(SipAccount sipAccount, int status, String note) throws SipException;

    int setCallHold(int sipCallId, boolean hold) throws SipException;

    // service methods
    int createTransports();

    int answerCall(int sipCallId, boolean withVideo) throws SipException;

    int setCallVideo(int sipCallId, boolean start) throws SipException;
}
