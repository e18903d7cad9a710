/*
 * ContactStore backed by an org.a.a.t. The constructor registers an AsmackRosterListener on it,
 * which feeds changes back into this store.
 */
package unique.packagename.service.xmpp.pep;

import unique.packagename.service.xmpp.ContactStore;
import unique.packagename.service.xmpp.RosterItem;
import unique.packagename.service.xmpp.XmppPresence;

public final class XmppRoster extends ContactStore
{
	private final org.a.a.ab rosterListener;
	org.a.a.t roster;

	public XmppRoster(org.a.a.t roster)
	{
		super();
		this.rosterListener = new AsmackRosterListener(this, (byte) 0);
		this.roster = roster;
		org.a.a.t roster2 = this.roster;
		org.a.a.ab rosterListener2 = this.rosterListener;
		// The contains check keeps the listener from being added twice to the same d collection.
		if (!roster2.d.contains(rosterListener2)) {
			roster2.d.add(rosterListener2);
		}
	}

	@Override
	public final void addContact(RosterItem contact) {
		super.addContact(contact);
	}

	@Override
	public final XmppPresence createPresence(String from) {
		// With these defaults, a jid with no stored value gives XmppPresence(from, -1, "").
		String text = "";
		int presence = -1;
		org.a.a.c.l aSmackPresence = roster.b(from);
		if (aSmackPresence != null) {
			presence = PresenceMapper.getPresenceMode(aSmackPresence);
			text = aSmackPresence.b;
		}
		return new XmppPresence(from, presence, text);
	}
}
