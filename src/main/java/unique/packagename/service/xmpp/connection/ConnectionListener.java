/*
 * Events an XmppConnection raises to its registered listeners; ConnectionListenerSet fans each one
 * out to all of them, and ConnectionListenerImpl turns close and error into reconnect handling.
 */
package unique.packagename.service.xmpp.connection;

import unique.packagename.service.xmpp.Jid;
import unique.packagename.service.xmpp.XmppError;
import unique.packagename.service.xmpp.XmppMessage;

public interface ConnectionListener
{
	void onConnectionClosed(XmppConnection connection);
    void onError(XmppConnection connection, XmppError error);
    void onMessageReceived(XmppConnection connection, XmppMessage message);
    void onSubscriptionRequest(XmppConnection connection, String jid);   
    void onAvatarReceived(XmppConnection connection, Jid from, byte[] bitmapData);
    void onAvatarInfo(XmppConnection connection, Jid jid);    
}
