package com.jalvatra.sip.action;

/**
 * SIP controller error codes.
 *
 */
public enum SipControllerError {
	/**
	 * Indicates that requested account is not registered.
	 */
	ACCOUNT_NOT_REGISTERED,
	/**
	 * Account is already registered.
	 */
	ACCOUNT_ALREADY_REGISTERED
}
