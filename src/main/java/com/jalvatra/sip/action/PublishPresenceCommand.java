package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;

public final class PublishPresenceCommand extends BaseSipAction {
	private int status;
	private String note;

	public PublishPresenceCommand(SipAccount account, int status, String note) {
		// status and note are kept as given and passed unchanged when the action runs.
		super(account);
		this.status = status;
		this.note = note;
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsip) throws SipException {
		pjsip.publishPresence(account, status, note);
	}


}
