package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

public final class AccountMediaChangeAction extends SipEventAction {
	private int code;
	private String reason;
	private boolean videoRequest;

	public AccountMediaChangeAction(SipAccount account,
			SipEventHandler eventHandler, int code, String reason,
			boolean videoRequest) {
		super(account, eventHandler);
		this.code = code;
		this.reason = reason;
		this.videoRequest = videoRequest;
	}

	@Override
	protected void applyTo(SipControllerApi controller, SipEventHandler eventHandler) {
		// Forwards code, reason and video flag unchanged. The account state store is not updated.
		eventHandler.onAccountMediaChange(account, code, reason, videoRequest);
	}
}
