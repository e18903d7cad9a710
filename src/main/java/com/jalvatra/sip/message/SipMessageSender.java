/*
 * Turns a stored MessageEntry into a SipMessage and hands it to a MessageSender, always sending
 * from the default account.
 */
package com.jalvatra.sip.message;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.provider.entity.MessageEntry;
import com.jalvatra.util.Uri;

import java.util.Date;

public final class SipMessageSender implements MessageDispatcher {
	public final void dispatch(MessageSender sender, MessageEntry entry, String jobId) {
		SipAccount account = AccountManagerLocator.getManager().getDefaultAccount();
		// The message body comes from the entry's "data3" extra, not from any dedicated text
		// field.
		String text = entry.getExtra("data3");
		Uri uri = new Uri(entry.remoteNumber);
		String.valueOf(entry.displayName);
		// The cast picks the Date constructor, since a bare null would match both three-argument
		// constructors; null then makes SipMessage stamp the current time.
		sender.send(account, new SipMessage(uri, text, (Date) null), jobId);
	}
}
