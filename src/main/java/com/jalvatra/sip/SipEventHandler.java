package com.jalvatra.sip;

import com.jalvatra.accounts.SipAccount;

/**
 * Listener added to SipService2: hears registrations start and end and the stack start.
 */
public interface SipEventHandler {

	void onRegistering(SipAccount account);

	/**
	 * statusCode is the SIP status of the REGISTER (0 or -1 when none came); previousStatusCode is
	 * the previous status.
	 */
	void onRegistrationResult(SipAccount account, int statusCode, int previousStatusCode);

	void onSipStarted(SipService2 service);

}
