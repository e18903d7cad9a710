/*
 * Fans every XmppEventListener callback out to each listener in one shared set, passing the same
 * arguments unchanged. Each method loops over the set and calls the matching method on every
 * member, so one event reaches all registered listeners in turn. The set has no add or remove
 * methods here; other code in the package fills it through the package-private field. Delivery
 * runs on the caller's thread and returns only after the last listener returns.
 */
package unique.packagename.service.xmpp.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.ContactStore;
import unique.packagename.service.xmpp.Jid;
import unique.packagename.service.xmpp.VCard;
import unique.packagename.service.xmpp.XmppContact;
import unique.packagename.service.xmpp.XmppError;
import unique.packagename.service.xmpp.XmppEventListener;
import unique.packagename.service.xmpp.XmppMessage;
import unique.packagename.service.xmpp.XmppPresence;

public final class BroadcastAccountListener implements XmppEventListener {
	/**
	 * Raw Set of XmppEventListener instances, cast in each loop. It is a CopyOnWriteArraySet, so a
	 * listener added twice is held once, and members may be added or removed while a dispatch is
	 * running without breaking the loop.
	 */
	final Set listeners;

	public BroadcastAccountListener() {
		// Iteration walks a snapshot taken when the loop starts. A listener added during a
		// dispatch first hears the next event, and one removed mid-dispatch still gets the current
		// one.
		this.listeners = new CopyOnWriteArraySet();
	}

	@Override
	public final void onAvatarInfo(Account2 account, Jid jidUri) {
		// An exception thrown by one listener leaves this loop, so listeners after it in the set
		// miss that event; the same holds in every method below.
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onAvatarInfo(account, jidUri);
		}
	}

	@Override
	public final void onPresenceReceived(Account2 account,
			XmppPresence contactPresence) {
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onPresenceReceived(account, contactPresence);
		}
	}

	@Override
	public final void onXmppError(Account2 account, XmppError xmppError) {
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onXmppError(account, xmppError);
		}
	}

	@Override
	public final void onContactUpdated(Account2 account,
			XmppContact contact) {
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onContactUpdated(account, contact);
		}
	}

	@Override
	public final void onPresenceSent(Account2 account, int showMode,
			String statusText) {
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onPresenceSent(account, showMode, statusText);
		}
	}

	@Override
	public final void onDisconnected(Account2 account) {
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onDisconnected(account);
		}
	}

	@Override
	public final void onRosterReceived(Account2 account,
			ContactStore contactStore) {
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onRosterReceived(account, contactStore);
		}
	}

	@Override
	public final void onAvatarReceived(Account2 account, Jid jidUri,
			byte[] data) {
		// The same byte array reference goes to every listener, so a listener that modifies it
		// changes what the later ones see.
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onAvatarReceived(account, jidUri, data);
		}
	}

	@Override
	public final void onSubscriptionRequest(Account2 account, String jid) {
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onSubscriptionRequest(account, jid);
		}
	}

	@Override
	public final void onContactRemoved(Account2 account, String jid) {
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onContactRemoved(account, jid);
		}
	}

	@Override
	public final void onVCardReceived(Account2 account, String from,
			VCard vCard) {
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onVCardReceived(account, from, vCard);
		}
	}

	@Override
	public final void onMessageReceived(Account2 account, XmppMessage message) {
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onMessageReceived(account, message);
		}
	}

	@Override
	public final void onConnecting(Account2 account) {
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onConnecting(account);
		}
	}

	@Override
	public final void onConnected(Account2 account) {
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onConnected(account);
		}
	}

	@Override
	public final void onContactAdded(Account2 account, XmppContact contactPresence) {
		for (XmppEventListener listener : (Set<XmppEventListener>) this.listeners) {
			listener.onContactAdded(account, contactPresence);
		}
	}
}
