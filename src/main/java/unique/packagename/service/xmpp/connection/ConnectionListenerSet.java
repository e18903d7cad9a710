/*
 * Composite listener that forwards each connection event to every registered listener in turn. The
 * set is a CopyOnWriteArraySet, so listeners can be added or removed, as ConnectionStateHandler
 * does when switching connections, while an event is being delivered; each loop walks the snapshot
 * taken when its iterator was created.
 */
package unique.packagename.service.xmpp.connection;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unique.packagename.service.xmpp.Jid;
import unique.packagename.service.xmpp.XmppError;
import unique.packagename.service.xmpp.XmppMessage;

public final class ConnectionListenerSet implements ConnectionListener
{
	/** Registrierte Listener, welche auf Nachrichten warten */
	final Set listeners = new CopyOnWriteArraySet();
	        
	final public void onConnectionClosed(XmppConnection connection)
    {
        // An exception from one listener stops delivery to the listeners after it and propagates
        // to the caller; the same holds for every method below.
        Iterator iterator = this.listeners.iterator();
        do {
        	if(!iterator.hasNext()) break;
        	((ConnectionListener) iterator.next()).onConnectionClosed(connection);        	
        } while(true);
    }

	@Override
	final public void onError(XmppConnection connection, XmppError error) {
		Iterator iterator = this.listeners.iterator();        
        while (iterator.hasNext()) {
        	((ConnectionListener) iterator.next()).onError(connection, error);
        }
	}

	@Override
	final public void onMessageReceived(XmppConnection connection, XmppMessage message) {		     	              
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {    
        	((ConnectionListener) iterator.next()).onMessageReceived(connection, message);
        }  
		
	}
	
	final public void onSubscriptionRequest(XmppConnection connection, String jid) {		
		Iterator iterator = listeners.iterator(); 
		while (iterator.hasNext()) {
			((ConnectionListener) iterator.next()).onSubscriptionRequest(connection, jid);
		}			
	}

	@Override
	final public void onAvatarReceived(XmppConnection connection, Jid from, byte[] bitmapData) {
		Iterator iterator = listeners.iterator(); 
		while (iterator.hasNext()) {
			((ConnectionListener) iterator.next()).onAvatarReceived(connection, from, bitmapData);
		}		
	}

	@Override
	public void onAvatarInfo(XmppConnection connection, Jid jid) {
		Iterator iterator = listeners.iterator(); 
		while (iterator.hasNext()) {
			((ConnectionListener) iterator.next()).onAvatarInfo(connection, jid);
		}					
	}
}
