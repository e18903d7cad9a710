/*
 * Contract for turning a stored message entry into an outgoing send, passing along a job id that
 * tags the send.
 */
package com.jalvatra.sip.message;

import com.jalvatra.provider.entity.MessageEntry;

public interface MessageDispatcher {
	void dispatch(MessageSender sender, MessageEntry entry, String jobId);
}
