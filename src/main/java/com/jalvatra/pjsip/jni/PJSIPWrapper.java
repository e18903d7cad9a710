/*
 * Static bridge to the native pjsip stack. Calls go down through native methods or through
 * AppStarter and AccountModuleJNI; native code calls back up through the private static callbacks,
 * each forwarding to the one registered PjsipListener. The listener is a single static field, so
 * setting a new one replaces the old, and events arriving while it is null are dropped. The
 * callbacks have no Java callers, so renaming them or changing their parameter lists breaks the
 * native side's lookup.
 */
package com.jalvatra.pjsip.jni;

public class PJSIPWrapper {

    private PJSIPWrapper(){

    }
    
    private static PjsipListener sListener;
    
    public static void setListener(PjsipListener listener){
        sListener = listener;
    }

    
    public static native int main();
    public static native int create();
    public static native int release();

    public static int init(AppConfig cfg){
        return AppStarter.stackInit(cfg);
    }

    public static int createOrModifyAccount(AccountConfig account){
       // A null account sends address 0 and null, like AppConfig.getNativePtr; the int comes
       // straight from native code.
       return AccountModuleJNI.create_or_modify_account(account == null ? 0:account.nativePtr, account);
    }

    public static int createTransports(AppConfig cfg){
        return AppStarter.initTransports(cfg);
    }
    
    public static native int destroyTransports();
    
    public static native int registerAccount(int accountId);
    public static native int unregisterAccount(int id);
    public static native int removeAccount(int accountId);
    public static native int setUserAgent(String userAgent);

    public static native int makeCall(int accId, String dstUri, boolean video);
    public static native int makeCallToParking(int accId, String dstUri, boolean video, String uri);
    public static native int hangupCall(int callId);
    /**
     * Takes a status code as well as the video flag, whereas SipStack.answerCall exposes only the
     * call id and a video flag.
     */
    public static native int answerCall(int callId, int statusCode, boolean video);
    public static native int transferCall(int callId, String uri);
    public static native int transferCalls(int callId1, int callId2);

    
    public static native int dialDTMF(int callId, String digits, int duration);
    public static native int addToConference( int slot);
    public static native int removeFromConference( int slot);
    
    public static native int networkChanged();
    public static native int setT1Timeout(int millis);
    
    public static native int setCallVideo(int callId, boolean start);
    public static native int setCallHold(int callId, boolean hold);
    public static native int getRegistrationStatus(int accId);
    public static native String getCallInfo(int callId);

    /*
     *  Codecs
     */

    public static native String[] getVideoCodecs();
    public static native String[] getAudioCodecs();
    public static native int setVideoCodecPriority(String codecId, int priority);
    public static native int setAudioCodecPriority(String codecId, int priority);    

    /* presence and IM */
    public static native int sendSMS(int accId, String toDisplay, String to, String subjector, String contentType, String text, String fromDisplay);
    public static native int publishMyPresence(int accId, int status, String note);
    /**
     * Takes no account id, unlike publishMyPresence.
     */
    public static native int subscribeForPresence(String uri, boolean subscribe);

    public static native int sendPresenceSubscribeRequestResponse(int accoutn, String uri, boolean accept);
    
    /**
     * Subscribe and unsubscribe are separate methods here, whereas
     * SipStack.subscribeToPresenceList picks between them with one boolean.
     */
    public static native int rlmiSubscribeToList(int acc, String uri);
    public static native int rlmiUnsubscribeFromList(int acc, String uri);
    
    public static native int getCurrentCall();
    public static native int[] getAccounts();
    public static native int[] getCalls();
    
    /* callbacks */


    private static void regstateCallback(int accId, int code, String reason) {
        if (sListener != null) {
            sListener.onRegistrationState(accId, code, reason);
        }
    }
    /**
     * state is the raw int; CallStateNames.stateName turns 0 through 6 into names, for example 5
     * into CONFIRMED.
     */
    private static void callstateCallback(int callId, int accId, String remoteContact, int state, int code, String reason) {
        if (sListener != null) {
            sListener.onCallState(callId, accId, remoteContact, state, code, reason);
        }
    }

    private static void callIncomingCallback(int callId, int accId, String remoteContact, boolean video){
        if (sListener != null) {
            sListener.onIncomingCall(callId, accId, remoteContact, video);
        }
    }
    private static void messageReceivedCallback(int accId, String mimeType, String from, String to, String body){
        if (sListener != null) {
            sListener.onMessageReceived(accId, mimeType, from, to, body);
        }
    }
    /**
     * The job id that the message was sent with goes in place of the recipient, so the status
     * finds its message; reason is not forwarded.
     */
    private static void messageSendStatusReceivedCallback(int accId, String to, String body, int status, String reason, String jobId){
        if (sListener != null) {
            sListener.onMessageSendStatus(accId, jobId, body, status);
        }
    }
    
    /**
     * The call id is passed first and the account id second.
     */
    private static void audioMediaStateCallback(int callId, int accId, int mediaStatus){
        if (sListener != null) {
            sListener.onAudioMediaState(callId, accId, mediaStatus);
        }
    }
    /**
     * Same argument order as the audio callback: call id first, then account id.
     */
    private static void videoMediaStateCallback(int callId, int accId, int mediaStatus){
        if (sListener != null) {
            sListener.onVideoMediaState(callId, accId, mediaStatus);
        }
    }
    
    private static void callRemoteVideoOfferCallback(int callId, int accId){
        if (sListener != null) {
            sListener.onRemoteVideoOffer(callId, accId);
        }
    }
    
    /**
     * mimeType is dropped; only the body reaches onMwi.
     */
    private static void mwiCallback(int accId, String mimeType, String body) {
        if (sListener != null) {
            sListener.onMwi(accId, body);
        }
    }
    
    /**
     * jobId reaches onPresence in the parameter named uri, so listeners receive the job id there.
     */
    private static void presenceCallback(String jobId, int presenceType, String note){
        if (sListener != null) {
            sListener.onPresence(jobId, presenceType, note);
        }
    }
    
    private static void presenceSubscriptionRequestCallback(int accId, String watcher){
        if (sListener != null) {
            sListener.onPresenceSubscriptionRequest(accId, watcher);
        }
    }
    
    /**
     * jobId is dropped; only the body reaches onRlmiNotify.
     */
    private static void rlmiNotifyCallback(String jobId, String body){
        if (sListener != null) {
            sListener.onRlmiNotify(body);
        }
    }

}
