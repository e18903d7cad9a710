/*
 * Base for a concrete XMPP transport: subclasses implement connect, presence, roster, vCard and
 * subscription operations, while this class holds the listener set through which events are
 * delivered.
 */
package unique.packagename.service.xmpp.connection;

import unique.packagename.service.xmpp.ContactStore;
import unique.packagename.service.xmpp.VCard;
import unique.packagename.service.xmpp.XmppException;

// XMPP-Verbindung
public abstract class XmppConnection
{
	/**
	 * Public field; ConnectionStateHandler removes its listener through it directly, while
	 * additions go through addListener.
	 */
	public ConnectionListenerSet listeners = new ConnectionListenerSet();
	
	public final void addListener(ConnectionListener listener)
	{
		this.listeners.listeners.add(listener);
	}
	
	public abstract VCard getVcard(String Jid) throws XmppException;
	public abstract void disconnect();
	
	public abstract void setPresence(int presence, String statusMessage) throws XmppException;
	
	public abstract void connect(String host, int port, String service, String username, String password, String resource, boolean useSSL) throws XmppException;
	
	// Sends a subscription request to someone
	public abstract void requestSubscription(String jid) throws XmppException;
	
	/**
	 * CommandLoop checks this before taking each command and keeps waiting while it is false.
	 */
	public abstract boolean isConnected();
	
	public abstract ContactStore getRoster() throws XmppException;
}
