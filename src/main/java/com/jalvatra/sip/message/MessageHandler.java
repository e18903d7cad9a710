/*
 * Contract for components that consume incoming messages or send-status codes; SipMessagesManager
 * stops asking further handlers once one returns true.
 */
package com.jalvatra.sip.message;

import com.jalvatra.accounts.SipAccount;

public interface MessageHandler {
	public boolean handleMessage(SipAccount account, SipMessage message);

	public boolean handleSendStatus(String jobId, int code);
}
