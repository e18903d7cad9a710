package unique.packagename.service.xmpp.connection;

import unique.packagename.service.xmpp.Jid;
import unique.packagename.service.xmpp.XmppError;
import unique.packagename.service.xmpp.XmppMessage;

/**
 * Empty defaults; only onConnectionClosed and onError can be overridden, the other four are final
 * and always do nothing.
 */
public class ConnectionListenerAdapter implements ConnectionListener
{
	public void onConnectionClosed(XmppConnection connection) { }
	
	@Override
	public final void onMessageReceived(XmppConnection connection, XmppMessage message) { }
	
	@Override
	public final void onAvatarInfo(XmppConnection connection, Jid jid) { }	
	
	@Override
	public final void onAvatarReceived(XmppConnection connection, Jid from, byte[] bitmapData) { }	
	
	@Override
	public final void onSubscriptionRequest(XmppConnection connection, String jid) { }

	public void onError(XmppConnection connection, XmppError error) { }
}
