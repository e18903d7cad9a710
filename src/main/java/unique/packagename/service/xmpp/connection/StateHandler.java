/*
 * Contract ConnectionStateHandler fulfils: connect an account over a connection with callbacks,
 * stop it again, and ask whether an attempt thread is set.
 */
package unique.packagename.service.xmpp.connection;

import unique.packagename.service.xmpp.Account2;

public interface StateHandler
{
	void disconnect();
	void connect(Account2 account, XmppConnection xmppConnection, ConnectionCallbacks callbacks);
	boolean isConnecting();	
}
