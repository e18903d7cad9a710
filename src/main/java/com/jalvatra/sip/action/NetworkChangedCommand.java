/*
 * Tells the SIP stack the network has changed; the action belongs to no account, hence the null.
 */
package com.jalvatra.sip.action;

import com.jalvatra.pjsip.SipStack;

public final class NetworkChangedCommand extends BaseSipAction{

	public NetworkChangedCommand() {
		super(null);
	}

	@Override
	public void performAction(SipControllerApi controller, SipStack pjsip) {
		pjsip.networkChanged();
	}
	
}
