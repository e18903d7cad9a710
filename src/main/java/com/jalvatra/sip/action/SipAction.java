package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.SipException;
import com.jalvatra.pjsip.SipStack;

/**
 * A null callback is allowed. The executor then logs failures itself and skips success reporting.
 * getAccount may return null for actions not tied to an account.
 */
public interface SipAction {
	/**
	 * Executes the action by applying provided API to controller and sending signaling to SIP stack.
	 * 
	 * @param controller SIP Controller API
	 * @param pjsipEndpoint SIP stack wrapper
	 * @throws SipException In case of error sending signaling to SIP stack 
	 */
	void execute(SipControllerApi controller, SipStack pjsipEndpoint) throws SipException;

	/**
	 * Gets the callback.
	 * @return Callback to be executed when this SipAction completes
	 */
	SipActionCallback getCallback();
	
	/**
	 * Gets associated account.
	 */
	SipAccount getAccount();
}
