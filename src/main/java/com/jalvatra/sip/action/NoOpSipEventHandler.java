/*
 * Implements all twelve SipEventHandler callbacks with empty bodies, so any event passed to it is
 * dropped and nothing is returned or thrown.
 */
package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

/**
 * Event handler that ignores the event.
 *
 */
public final class NoOpSipEventHandler implements SipEventHandler {
	/**
	 * With this as the handler, RegistrationStateAction still updates the stored AccountState
	 * before calling here, so only the notification is lost.
	 */
	@Override
	public void onAccountRegistration(SipAccount account, int status, String response) {
		/* NOP */
	}

	@Override
	public void onIncomingCall(SipAccount account, int callId, String remoteUri, boolean video) {
		/* NOP */
	}

	@Override
	public void onCallState(SipAccount account, int callId, String remoteUri, int state, int code, String reason) {
		/* NOP */
	}


	@Override
	public void onMessageReceived(SipAccount account, String from, String to, String body) {
		/* NOP */
	}

	@Override
	public void onMessageSendStatus(SipAccount account, String jobId, String body, int status) {
		/* NOP */
	}

	@Override
	public void onAudioMediaState(SipAccount account, int callId, int state) {
		/* NOP */
	}
	
	@Override
	public void onRemoteVideoOffer(SipAccount account, int callId) {
		/* NOP */
	}

	@Override
	public void onMwi(SipAccount account, String body) {
		/* NOP */
	}

	/**
	 * Takes no account, matching how SipControllerImpl queues presence events.
	 */
	@Override
	public void onPresence(String uri, int status, String note) {
		/* NOP */
	}

	@Override
	public void onPresenceSubscriptionRequest(SipAccount account, String watcher) {
		/* NOP */
	}

	@Override
	public void onVideoMediaState(SipAccount account, int callId, int state) {
		/* NOP */
	}

	/**
	 * Also account-free; RlmiNotifyAction is built with a null account.
	 */
	@Override
	public void onRlmiNotify(String body) {
		/* NOP */
	}

}
