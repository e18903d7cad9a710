/*
 * Event action that hands the stored account and body, unchanged, to the handler's onMwi when the
 * executor runs it.
 */
package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

public final class MwiAction extends SipEventAction {
	String body;

	public MwiAction(SipAccount account,
			SipEventHandler eventHandler, String body) {
		super(account, eventHandler);
		this.body = body;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		eventHandler.onMwi(account, body);
	}
}
