package com.jalvatra.sip.message;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.provider.entity.MessageEntry;
import com.jalvatra.util.Uri;

import java.util.Date;

public final class SipMessageSender implements MessageDispatcher {
	public final void dispatch(MessageSender sender, MessageEntry entry, String body) {
		SipAccount account = AccountManagerLocator.getManager().getActiveAccount();
		String number = entry.getData("data3");
		Uri uri = new Uri(entry.address);
		String.valueOf(entry.contact);
		String.format("SipMessageSender send message account:%s format: Text/Plain", account);
		sender.send(account, new SipMessage(uri, number, (Date) null), body);
	}
}
