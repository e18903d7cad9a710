/*
 * Forwards incoming subscription packets to the connection's listeners. A packet is passed on only
 * when its a field equals n.subscribe and StringUtils2.isEmpty rejects its k string.
 */
package unique.packagename.service.xmpp.pep;

import android.util.Log;

import com.jalvatra.util.StringUtils2;

final class SubscriptionListener implements org.a.a.l {
	final AsmackXmppConnection connection;

	private SubscriptionListener(AsmackXmppConnection connection) {
		super();
		this.connection = connection;
	}

	SubscriptionListener(AsmackXmppConnection connection, byte i) {
		this(connection);
	}

	@Override
	public final void a(org.a.a.c.j packet) {
		// Every packet given here must be an org.a.a.c.l, or the cast throws.
		org.a.a.c.l presence = (org.a.a.c.l) packet;
		if (presence.a == org.a.a.c.n.subscribe) {
			String jid = presence.k;
			if (!StringUtils2.isEmpty(jid)) {
				Log.i("AsmackXmppConnection",
						String.format("XMPP asmack - subscription request arrived from: %s", jid));
				this.connection.listeners.onSubscriptionRequest(this.connection, jid);
			}
		}
	}
}
