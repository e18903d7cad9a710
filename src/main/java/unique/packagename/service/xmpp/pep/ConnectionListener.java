/*
 * Forwards connection lifecycle callbacks to the owning AsmackXmppConnection's listeners: the
 * no-argument a reports onConnectionClosed, a with an exception reports onError with XmppError 9,
 * and b only logs. The byte constructor lets AsmackXmppConnection create it while the one-argument
 * constructor stays private.
 */
package unique.packagename.service.xmpp.pep;

import android.util.Log;

import unique.packagename.service.xmpp.XmppError;

/** Handles XMPP-specific events such as connection closure. */

final class ConnectionListener
implements org.a.a.h {
	final AsmackXmppConnection connection;

    private ConnectionListener(AsmackXmppConnection connection) {
        this.connection = connection;
    }

    ConnectionListener(AsmackXmppConnection connection, byte marker) {
        this(connection);
    }

	/** Translates XMPP connection closure event to our general notifier operation. */

	@Override
	public final void a () {
		Log.w("AsmackXmppConnection", "XMPP asmack - connection closed");
		connection.listeners.onConnectionClosed(connection);
	}

	@Override
	public final void a (Exception e) {
		Log.w("AsmackXmppConnection", String.format("XMPP asmack - connection closed on error: %s", e));
		connection.listeners.onError(connection, new XmppError(9));
	}

	@Override
	public final void b () {
		Log.i("AsmackXmppConnection", "XMPP asmack - reconnection successful");
	}
}
