/*
 * Contract for sending a SipMessage from a given account under a job id.
 */
package com.jalvatra.sip.message;

import com.jalvatra.accounts.SipAccount;

public interface MessageSender {
	void send(final SipAccount account, final SipMessage smsMessage, String jobId);
}
