/*
 * Reacts only to onRosterReceived, leaving other events to XmppEventListenerAdapter, and replaces
 * the handler's stored ContactStore with the newly received one; the account argument is ignored.
 */
package unique.packagename.service.xmpp.core;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.ContactStore;
import unique.packagename.service.xmpp.XmppEventListenerAdapter;

final class SessionListener extends XmppEventListenerAdapter {
	final XmppAccountHandler accountHandler;

	private SessionListener(XmppAccountHandler accountHandler) {
		this.accountHandler = accountHandler;
	}

	SessionListener(XmppAccountHandler accountHandler, byte b) {
		this(accountHandler);
	}

	@Override
	public final void onRosterReceived(Account2 account,
			ContactStore contactStore) {
		// The lock is held so that disconnect, which detaches rosterListener under the same lock,
		// cannot interleave. Detaching from the old store first stops it from forwarding changes
		// after the swap.
		synchronized (this.accountHandler.lock) {
			if (this.accountHandler.roster != null) {
				ContactStore contactStore2 = this.accountHandler.roster;
				RosterChangeListener rosterListener = this.accountHandler.rosterListener;
				contactStore2.removeListener(rosterListener);
			}
			this.accountHandler.roster = contactStore;
			ContactStore contactStore3 = this.accountHandler.roster;
			RosterChangeListener rosterListener2 = this.accountHandler.rosterListener;
			contactStore3.addListener(rosterListener2);
		}
	}
}
