/*
 * Implements every XmppEventListener callback as an empty method, so a subclass overrides only the
 * events it handles and silently ignores the rest.
 */
package unique.packagename.service.xmpp;

public class XmppEventListenerAdapter implements XmppEventListener {

	@Override
	public void onConnecting(final Account2 account) {
	}

	@Override
	public void onMessageReceived(final Account2 account, final XmppMessage msg) {
	}

	@Override
	public void onPresenceReceived(final Account2 account, final XmppPresence presence) {
	}

	@Override
	public void onConnected(final Account2 account) {
	}

	@Override
	public void onRosterReceived(final Account2 account, final ContactStore store) {
	}

	@Override
	public void onPresenceSent(final Account2 account, final int presence, final String statusText) {
	}

	@Override
	public void onContactAdded( Account2 account,final XmppContact contact) {
	}

	@Override
	public void onContactRemoved( Account2 account, final String jid) {
	}

	@Override
	public void onContactUpdated( Account2 account, final XmppContact contact) {
	}

	@Override
	public void onSubscriptionRequest( Account2 account, final String jid) {
	}


	@Override
	public void onVCardReceived(final Account2 account, final String jid,final VCard vcard) {
				
	}

	/**
	 * Declared final, so no subclass can override it, and avatar events received through this
	 * adapter always do nothing.
	 */
	@Override
	public final void onAvatarReceived(final Account2 account, final Jid xmppUri,
			final byte[] picture) {
			
	}
	
	@Override
	public void onAvatarInfo(Account2 account, Jid fromJid) {
		
	}
	@Override
	public void onXmppError(Account2 account, XmppError xmppError) {
	}

	@Override
	public void onDisconnected(Account2 acc) {
	}

	

}
