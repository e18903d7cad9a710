/*
 * XmppRoster registers this on its underlying object, and it forwards batch callbacks into that
 * XmppRoster after logging each batch size. For added and updated batches, each string is looked
 * up through roster.roster.a and the result is wrapped in a RosterEntryAdapter, so the store
 * receives RosterItems. Deleted strings go to removeContacts unchanged.
 */
package unique.packagename.service.xmpp.pep;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import unique.packagename.service.xmpp.XmppPresence;

final class AsmackRosterListener implements org.a.a.ab {
	final XmppRoster roster;

	private AsmackRosterListener(XmppRoster roster) {
		super();
		this.roster = roster;
	}

	AsmackRosterListener(XmppRoster roster, byte i) {
		this(roster);
	}

	@Override
	public final void a(Collection collection) {
		Log.i("AsmackXmppRoster", String.format("XMPP asmack roster - entries added: %d", Integer.valueOf(collection.size())));
		// Sized to the batch so adding each wrapped entry does not grow the list.
		Collection toAdd = new ArrayList(collection.size());
		Iterator it = collection.iterator();

		while (it.hasNext()) {
			org.a.a.z rosterItem = roster.roster.a((String) it.next());
			toAdd.add(new RosterEntryAdapter(rosterItem));
		}

		roster.addContacts(toAdd);
	}

	@Override
	public final void c(Collection collection) {
		Log.i("AsmackXmppRoster", String.format("XMPP asmack roster - entries deleted: %d", Integer.valueOf(collection.size())));
		roster.removeContacts(collection);
	}

	@Override
	public final void b(Collection collection) {
		Log.i("AsmackXmppRoster", String.format("XMPP asmack roster - entries updated: %d", Integer.valueOf(collection.size())));
		Collection toUpdate = new ArrayList(collection.size());
		Iterator it = collection.iterator();

		while (it.hasNext()) {
			org.a.a.z aSmackItem = roster.roster.a((String) it.next());
			toUpdate.add(new RosterEntryAdapter(aSmackItem));
		}

		roster.updateContacts(toUpdate);
	}

	@Override
	public final void a(org.a.a.c.l presence) {
		String jid = presence.k;
		Log.i("AsmackXmppRoster",
				String.format(
						"XMPP asmack roster - presence changed jid: %s presence: %s(%s) status: %s",
						jid, presence.a, presence.d,
						presence.b));
		// Both the incoming packet and the roster's stored value for the same key are mapped. When
		// the two results differ as references, the stored one, not the packet's, is passed to
		// notifyPresenceChanged.
		org.a.a.c.l currentPresence = roster.roster.b(jid);
		XmppPresence newContact = PresenceMapper.toPresence(presence);
		XmppPresence currentContact = PresenceMapper.toPresence(currentPresence);
		if (newContact != currentContact) {
			roster.notifyPresenceChanged(currentContact);
		}
	}
}
