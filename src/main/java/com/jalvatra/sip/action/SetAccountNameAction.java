package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

public final class SetAccountNameAction extends SipEventAction {
	private String name;

	public SetAccountNameAction(SipAccount account, SipEventHandler eventHandler, String name) {
		super(account, eventHandler);
		this.name = name;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		// Forwards the name unchanged. The stored AccountState is not updated.
		eventHandler.onAccountName(account, name);
	}
}
