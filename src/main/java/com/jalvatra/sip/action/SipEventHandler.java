/*
 * Callbacks for SIP stack events; SipControllerImpl implements them by queuing one event action
 * per call, and NoOpSipEventHandler implements them all as empty methods.
 */
package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

/**
 * Listener for SIP stack events.
 *
 */
public interface SipEventHandler {

	void onRemoteVideoOffer(SipAccount account, int callId);

	void onAudioMediaState(SipAccount account, int callId, int state);

	/**
	 * status is the registration result code; RegistrationStateAction treats 200 to 299 as
	 * Registered and everything else as Unregistered before calling this.
	 */
	void onAccountRegistration(SipAccount account, int status, String response);

	void onCallState(SipAccount account, int callId, String remoteUri, int state, int code, String reason);

	void onIncomingCall(SipAccount account, int callId, String remoteUri, boolean video);

	void onMwi(SipAccount account, String body);

	void onMessageReceived(SipAccount account, String from, String to, String body);

	void onMessageSendStatus(SipAccount account, String jobId, String body, int status);

	void onRlmiNotify(String body);

	/**
	 * The controller passes no account.
	 */
	void onPresence(String uri, int status, String note);

	void onPresenceSubscriptionRequest(SipAccount account, String watcher);

	void onVideoMediaState(SipAccount account, int callId, int state);

}
