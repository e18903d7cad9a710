/*
 * Receiver for stack events that PJSIPWrapper forwards from its native callbacks, one method per
 * callback. Arguments are raw ints and strings: account and call ids, state and status codes,
 * contacts and bodies. A few native values, such as a send-status reason and the MWI MIME type,
 * are dropped before reaching here.
 */
package com.jalvatra.pjsip.jni;

public interface PjsipListener {

    void onRegistrationState(int accId, int code, String reason);
    void onCallState(int callId, int accId, String remoteContact, int state, int code, String reason);
    void onIncomingCall(int callId, int accId, String remoteContact, boolean video);
    void onMessageReceived(int accId, String mimeType, String from, String to, String body);
    void onMessageSendStatus(int accId, String jobId, String body, int status);
    void onAudioMediaState(int callId, int accId, int mediaStatus);
    void onVideoMediaState(int callId, int accId, int mediaStatus);
    void onRemoteVideoOffer(int callId, int accId);
    void onMwi(int accId, String body);
    void onPresence(String uri, int presenceType, String note);
    void onPresenceSubscriptionRequest(int accId, String watcher);
    void onRlmiNotify(String body);
}
