package unique.packagename.service.xmpp.pep;

import unique.packagename.service.xmpp.connection.ConnectionListenerSet;
import unique.packagename.service.xmpp.connection.XmppConnection;

/**
 * Pairs a listener set with a connection.
 */
public final class ConnectionPair
{
	/**
	 * There is no constructor, so code in this package sets both fields directly.
	 */
	ConnectionListenerSet provider;
	XmppConnection connection;
}
