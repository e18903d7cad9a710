/*
 * Turns each packet passed to a into an XmppMessage, with message.k as sender and message.b(null)
 * as body, and hands it to the owner's onMessageReceived. Every packet is cast to org.a.a.c.f
 * without a check, so it must only receive packets of that type. Packets with an empty sender or
 * body are logged and then dropped.
 */
package unique.packagename.service.xmpp.pep;

import android.util.Log;

import com.jalvatra.util.StringUtils2;

/**
 * Listens for XMPP message packets. Translates them to our general notifier operation.
 */

final class MessageListener
implements org.a.a.l {
	final AsmackXmppConnection connection;

    private MessageListener(AsmackXmppConnection connection) {
		this.connection = connection;
	}

    MessageListener(AsmackXmppConnection connection, byte marker) {
        this(connection);
    }

	@Override
	public final void a (org.a.a.c.j packet) {
		org.a.a.c.f message = (org.a.a.c.f)packet;
		Log.i("AsmackXmppConnection", String.format("XMPP asmack - message packet received type: %s sender: %s body: %s",
                message.a,
                message.k,
                message.b(null)));

		String body = message.b(null);
		String from = message.k;
		if(StringUtils2.isEmpty(from) || StringUtils2.isEmpty(body))
			return;
		unique.packagename.service.xmpp.XmppMessage xmppMessage = new unique.packagename.service.xmpp.XmppMessage(from, body);
        connection.listeners.onMessageReceived(connection, xmppMessage);
	}
}
