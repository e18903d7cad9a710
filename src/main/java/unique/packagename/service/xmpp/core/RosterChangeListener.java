/*
 * Converts ContactStore change callbacks into per-contact events on the account's current
 * listener. Updated and added collections are walked item by item, and toContact rebuilds each
 * RosterItem as an XmppContact, so a batch of three updates yields three onContactUpdated calls.
 * Removed entries are forwarded as plain strings. The listener and the account are fetched again
 * for every item.
 */
package unique.packagename.service.xmpp.core;

import java.util.Collection;
import java.util.Iterator;

import unique.packagename.service.xmpp.ContactStore;
import unique.packagename.service.xmpp.RosterItem;
import unique.packagename.service.xmpp.RosterListener;
import unique.packagename.service.xmpp.XmppContact;
import unique.packagename.service.xmpp.XmppPresence;
import unique.packagename.service.xmpp.XmppUri;

final class RosterChangeListener implements RosterListener {
	final XmppAccountHandler accountHandler;

	private RosterChangeListener(XmppAccountHandler accountHandler) {
		super();
		this.accountHandler = accountHandler;
	}

	RosterChangeListener(XmppAccountHandler accountHandler, byte b) {
		this(accountHandler);
	}

	@Override
	public final void onContactsUpdated(ContactStore contactStore,
			Collection contacts) {
		Iterator it = contacts.iterator();
		while (it.hasNext()) {
			// getAccount() takes lock for every item, so this loop waits while a disconnect or
			// roster swap holds it.
			this.accountHandler.holder.getListener().onContactUpdated(
					this.accountHandler.getAccount(),
					toContact((RosterItem) it.next(), contactStore));
		}
	}

	@Override
	public final void onPresenceUpdated(XmppPresence contact) {
		this.accountHandler.holder.getListener().onPresenceReceived(
				this.accountHandler.getAccount(), contact);
	}

	@Override
	public final void onContactsAdded(ContactStore contactStore,
			Collection contacts) {
		Iterator it = contacts.iterator();
		while (it.hasNext()) {
			this.accountHandler.holder.getListener().onContactAdded(
					this.accountHandler.getAccount(),
					toContact((RosterItem) it.next(), contactStore));
		}
	}

	@Override
	public final void onContactsRemoved(Collection jids) {
		// Elements must be Strings; any other element type makes the cast throw and stops the
		// remaining removals.
		Iterator it = jids.iterator();
		while (it.hasNext()) {
			this.accountHandler.holder.getListener().onContactRemoved(
					this.accountHandler.getAccount(), (String) it.next());
		}
	}

	/**
	 * Copies jid and name from the item and takes presenceText from the store's status for that
	 * jid; with an XmppRoster holding no presence for the jid, the status is the empty string.
	 * createPresence must not return null here, since its status is read directly.
	 */
	private static XmppContact toContact(RosterItem rosterItem,
			ContactStore contactStore) {
		String jid = rosterItem.getJid();
		XmppContact contact = new XmppContact();
		contact.jid = XmppUri.getInstance(jid);
		contact.name = rosterItem.getName();
		XmppPresence presence = contactStore.createPresence(jid);
		contact.presenceText = presence.status;
		return contact;
	}
}
