package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

public final class PresenceSubscriptionRequestAction extends SipEventAction {
	private String watcher;

	public PresenceSubscriptionRequestAction(SipAccount account, SipEventHandler eventHandler, String watcher) {
		super(account, eventHandler);
		this.watcher = watcher;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		// Forwards the watcher unchanged. The stored AccountState is not updated.
		eventHandler.onPresenceSubscriptionRequest(account, watcher);
	}
}
