/*
 * Lifecycle notifications supplied to StateHandler.connect, invoked from connect threads or the
 * caller's thread outside the handler's lock.
 */
package unique.packagename.service.xmpp.connection;

import unique.packagename.service.xmpp.XmppError;

public interface ConnectionCallbacks
{
	void onDisconnected();
	void onConnecting();
	void onConnected();
	void onConnectionLost();
	void onConnectionError(XmppError error);
}
