package unique.packagename.service.xmpp;

import java.util.Collection;

/**
 * A listener for receiving events concerning the roster of a contact store.
 */
public interface RosterListener {
	/**
	 * New contacts were added to the specified contact store.
	 */
    void onContactsAdded(ContactStore store, Collection contacts);
	
    /**
	 * Contacts were updated in the specified contact store.
	 */
	void onContactsUpdated(ContactStore store, Collection contacts);
   
	/**
	 * Contacts were removed, given by their JIDs.
	 */
	void onContactsRemoved(Collection contacts);
	/**
	 * A contact's presence has changed.
	 */
    void onPresenceUpdated(XmppPresence presence);

}
