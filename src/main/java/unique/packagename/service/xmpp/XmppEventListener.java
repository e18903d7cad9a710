/*
 * Callbacks that an XMPP client reports events to, each naming the Account2 the event belongs to.
 * They cover connection state, incoming messages and presence, roster and contact changes,
 * subscription requests, vCards, avatars and errors. XmppEventListenerAdapter gives empty versions
 * of all of them.
 */
package unique.packagename.service.xmpp;

public interface XmppEventListener {
	
	
	void onConnecting(Account2 account);
	void onMessageReceived(Account2 account, XmppMessage msg);
	void onPresenceReceived(Account2 account, XmppPresence presence);
    void onConnected(Account2 account);
	void onRosterReceived(Account2 account, ContactStore store);		
	void onPresenceSent(Account2 account, int presence, String statusText);		
	void onContactAdded(Account2 account, XmppContact contact);
	void onContactRemoved(Account2 account, String jid);	
	void onContactUpdated(Account2 account,XmppContact contact);	
	void onSubscriptionRequest(Account2 account, String jid);	
	void onVCardReceived(Account2 account,String jid, VCard vcard);		
	void onAvatarReceived(Account2 account,Jid xmppUri,byte[] picture);
	void onXmppError(Account2 account,XmppError xmppError);
	void onAvatarInfo(Account2 account,Jid fromJid);
	void onDisconnected(Account2 acc);
}
