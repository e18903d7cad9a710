package com.jalvatra.sip.action;

import com.jalvatra.accounts.SipAccount;

/**
 * Listener for SIP stack events.
 *
 */
public interface SipEventHandler {

	/**
	 * Invoked when queued SipEventAction instances execute, not directly from the stack callback.
	 */
	void onAccountCode(SipAccount account, int status);

	void onAccountStatusChange(SipAccount account, int status, int expiration);

	void onAccountRegistration(SipAccount account, int status, String response);

	void onAccountRegistrationResponse(SipAccount account, int statusCode, String reason, int expiration, int errorCode, String errorMessage);

	void onAccountMediaChange(SipAccount account, int status, String response, boolean gotov);

	void onAccountMessage(SipAccount account, String body);

	void onAccountCallTransfer(SipAccount account, String from, String to, String capabilities);

	void onAccountCredentials(SipAccount account, String realm, String user, int flag);

	void onLogFile(String logFile);

	/**
	 * The controller passes the stack's thread name as the tag, with no account.
	 */
	void onLog(String tag, int level, String message);

	void onAccountName(SipAccount account, String value);

	void onAccountStateChange(SipAccount account, int status, int errorCode);

}
