package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;

public final class SetAccountParamsCommand extends BaseSipAction {
	private int paramId;
	private String paramValue;

	public SetAccountParamsCommand(SipAccount account, int paramId, String paramValue) {
		// paramId and paramValue are kept as given and passed unchanged when the action runs.
		super(account);
		this.paramId = paramId;
		this.paramValue = paramValue;
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsip) throws SipException {
		pjsip.publishPresence(account, paramId, paramValue);
	}


}
