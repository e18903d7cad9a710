/*
 * Presents an org.a.a.z as a RosterItem: getName returns its b field and getJid returns its a
 * field, both read on each call.
 */
package unique.packagename.service.xmpp.pep;

import unique.packagename.service.xmpp.RosterItem;

public final class RosterEntryAdapter extends RosterItem {
	private org.a.a.z rosterItem;

	public RosterEntryAdapter(org.a.a.z rosterItem) {
		super();
		this.rosterItem = rosterItem;
	}

	@Override
	public final String getName() {
		return this.rosterItem.b;
	}

	@Override
	public final String getJid() {
		return this.rosterItem.a;
	}
}
