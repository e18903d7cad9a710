/*
 * Bridges connection events into the state handler: a closed connection cancels any pending
 * reconnect, and an error first reports the connection as lost, then lets ReconnectListener decide
 * on a retry.
 */
package unique.packagename.service.xmpp.connection;

import android.util.Log;

import unique.packagename.service.xmpp.XmppError;

final class ConnectionListenerImpl extends ConnectionListenerAdapter
{
	final ConnectionStateHandler handler;
	
	ConnectionListenerImpl(final ConnectionStateHandler handler)
	{
		this.handler = handler;
	}
	
	public final void onConnectionClosed(XmppConnection connection)
	{
		this.handler.reconnectListener.onConnectionClosed(connection);
	}
	
	public final void onError(XmppConnection connection, XmppError error)
	{
		ConnectionCallbacks callbacks = null;
		synchronized (this.handler)
		{
			// Callbacks fire only for the handler's current connection; errors from a replaced
			// connection still reach reconnectListener, which ignores them itself.
			if (connection == this.handler.connection)
			{				
				callbacks = this.handler.callbacks;
			}
		}		
		if ( connection != null && callbacks != null)
		{			
			try
			{
				// Exceptions from the callback are logged so the reconnect decision below still
				// runs.
				callbacks.onConnectionLost();
			} catch (Exception ex) {
				Log.e("XmppConnectionStateHa", "", ex);
			}
		}
		
		this.handler.reconnectListener.onConnectionError(connection, error);
	}
}
