/*
 * Converts a received presence into the numeric status codes that AsmackXmppConnection.setPresence
 * accepts, then wraps it with sender and status text in an XmppPresence.
 */
package unique.packagename.service.xmpp.pep;

import unique.packagename.service.xmpp.XmppPresence;

/** Maps Asmack presence types to the application's presence codes. */

public final class PresenceMapper {
	static int getPresenceMode (org.a.a.c.l presence) {
		org.a.a.c.n type = presence.a;
		org.a.a.c.m mode = presence.d;
		int presenceMode;

		// Types available and subscribed map by mode: away 3, chat 4, dnd 5, xa 6, and any other
		// or missing mode 2; every other type gives 7.
		if (type == org.a.a.c.n.available || type == org.a.a.c.n.subscribed) {
			if (mode != null) {
				switch (mode) {
					case away:
						presenceMode = 3;
						break;

					case chat:
						presenceMode = 4;
						break;

					case dnd:
						presenceMode = 5;
						break;

					case xa:
						presenceMode = 6;
						break;

					default:
						presenceMode = 2;
						break;
				}
			} else {
				presenceMode = 2;
			}
		} else {
			presenceMode = 7;
		}

		return presenceMode;
	}

	static XmppPresence toPresence (org.a.a.c.l presence) {
		String jid = presence.k;
		int status = getPresenceMode(presence);
		return new XmppPresence(jid, status, presence.b);
	}
}
