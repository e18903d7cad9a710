/*
 * Keeps a list of RosterItem entries guarded by lock and tells registered RosterListener objects
 * about bulk additions, removals, updates and presence changes. The list is changed only while
 * holding lock, but listeners are called after the lock is released, so they run outside it.
 */
package unique.packagename.service.xmpp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A presence-enabled contact store that can be used to hold contacts.
 */
public class ContactStore {

	protected final ArrayList contacts = new ArrayList(50);
	/**
	 * A copy-on-write set keeps a listener added twice only once, and lets listeners be added or
	 * removed while an event is being delivered.
	 */
	protected final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	protected final Object lock = new Object();
	
	public ContactStore() {
	}

	/**
	 * Unlike addContacts, this single add notifies no listener.
	 */
	public void addContact(final RosterItem item) {
		synchronized (lock) {
			contacts.add(item);
		}
	}
	
	public final RosterItem getContact(final int index) {
		synchronized (lock) {
			return (RosterItem)contacts.get(index);
		}
	}

	public final int getContactCount() {
		synchronized (lock) {
			return contacts.size();
		}
	}
	
	public final void addListener(final RosterListener listener) {
		listeners.add(listener);
	}
	
	public final void removeListener(final RosterListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Creates a default presence for the given JID; subclasses may override.
	 */
	public XmppPresence createPresence(final String jid) {
		return new XmppPresence(jid, -1, "");
	}

	public final void addContacts(final Collection entries) {
		synchronized (lock) {
			contacts.addAll(entries);
		}
		for (Iterator listenersIter = listeners.iterator(); listenersIter.hasNext();) {
			((RosterListener)listenersIter.next()).onContactsAdded(this, entries);
		}
	}
    
	/**
	 * entries must hold JID strings, not RosterItem objects. Every stored item with a matching JID
	 * is removed, duplicates included, and listeners receive the same JID collection.
	 */
	public final void removeContacts(final Collection entries) {
		synchronized (lock) {
			for (Iterator entriesIter = entries.iterator(); entriesIter.hasNext();) {
				final String jid = (String)entriesIter.next();
				for (Iterator iter = contacts.iterator(); iter.hasNext();) {
					if (((RosterItem)iter.next()).getJid().equals(jid)) {
						iter.remove();
					}
				}
			}			
		}
		for (Iterator listenersIter = listeners.iterator(); listenersIter.hasNext();) {
			((RosterListener)listenersIter.next()).onContactsRemoved(entries);
		}
	}

	/**
	 * Each incoming item replaces every stored item equal to it, meaning one with the same JID.
	 * Items with no match are dropped rather than added.
	 */
	public final void updateContacts(final Collection entries) {
		synchronized (lock) {
			for (Iterator entriesIter = entries.iterator(); entriesIter.hasNext();) {
				final RosterItem item = (RosterItem)entriesIter.next();
				for (int i =0;i<contacts.size();i++) {
					if ( item.equals((RosterItem)contacts.get(i))) {
						contacts.set(i, item);
					}
				}
			}			
		}
		for (Iterator listenersIter = listeners.iterator(); listenersIter.hasNext();) {
			((RosterListener)listenersIter.next()).onContactsUpdated(this, entries);
		}
	}

	/**
	 * Only forwards the presence to listeners; the stored contacts are not touched.
	 */
	public final void notifyPresenceChanged(final XmppPresence presence) {
		for (Iterator listenersIter = listeners.iterator(); listenersIter.hasNext();) {
			((RosterListener)listenersIter.next()).onPresenceUpdated(presence);
		}
	}
}
