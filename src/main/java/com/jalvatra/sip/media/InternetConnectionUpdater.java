/*
 * Action given to the SIP command executor that asks the SIP service whether the current network
 * is Wi-Fi and passes that flag to the media engine's audio backend. It belongs to no account and
 * has no callback, so both getters return null; MediaManager hands it to the executor when SIP
 * starts.
 */
package com.jalvatra.sip.media;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.action.SipAction;
import com.jalvatra.sip.action.SipActionCallback;
import com.jalvatra.sip.action.SipControllerApi;

/**
 * Passes the current internet connection type (Wi-Fi or not) to the media engine.
 */
final class InternetConnectionUpdater implements SipAction {
	final SipService2 callManager;
	final MediaManager controller;

	InternetConnectionUpdater(MediaManager controller, SipService2 callManager) {
		this.controller = controller;
		this.callManager = callManager;
	}

	@Override
	public SipAccount getAccount() {
		return null;
	}

	@Override
	public SipActionCallback getCallback() {
		return null;
	}

	@Override
	public void execute(SipControllerApi commandExecutor, SipStack stack) {
		boolean wifi = callManager.getNetworkInfo().isWifi();
		controller.mediaEngine.getAudioBackend().setInternetConnectionInfo(wifi);
	}
}
