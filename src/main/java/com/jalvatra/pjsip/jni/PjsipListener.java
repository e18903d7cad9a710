package com.jalvatra.pjsip.jni;

/**
 * Receives the events PJSIPWrapper forwards from native callbacks, but only while it is the
 * registered listener.
 */
public interface PjsipListener {

    void onRegistrationState(int accId, int code, String reason);
    void onCallState(int callId, int accId, String remoteContact, int state, int code, String reason);
    void onIncomingCall(int callId, int accId, String remoteContact, boolean video);
    void onMessageReceived(int accId, String mimeType, String from, String to, String body);
    void onMessageSendStatus(int accId, String to, String body, int status);
    /**
     * PJSIPWrapper passes the call id as the first argument, despite these parameter names.
     */
    void onAudioMediaState(int accId, int callId, int mediaStatus);
    void onVideoMediaState(int accId, int callId, int mediaStatus);
    void onRemoteVideoOffer(int callId, int accId);
    void onMwi(int accId, String body);
    void onPresence(String jobId, int presenceType, String note);
    void onPresenceSubscriptionRequest(int accId, String watcher);
    void onRlmiNotify(String body);
}
