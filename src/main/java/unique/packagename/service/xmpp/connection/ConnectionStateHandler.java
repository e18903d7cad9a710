/*
 * Owns the current connection, account and callbacks, and drives connection attempts through one
 * ConnectThread at a time. connect swaps in a new connection and starts an immediate attempt;
 * errors come back through ConnectionListenerImpl and ReconnectListener, which schedule delayed
 * retries using the shared Backoff; disconnect cancels retries and closes the connection. State is
 * guarded by this object's monitor, which ConnectThread and the listeners also lock.
 */
package unique.packagename.service.xmpp.connection;

import android.util.Log;

import unique.packagename.service.xmpp.Account2;

public final class ConnectionStateHandler implements StateHandler
{	
	/**
	 * Registered on each connection this handler uses, and removed again when connect switches to
	 * another connection.
	 */
	private final ConnectionListener connectionListener = new ConnectionListenerImpl(this);
	final ReconnectListener reconnectListener = new ReconnectListener(this);
	
	ConnectionCallbacks callbacks;	

	private Account2 account;
	XmppConnection connection;
    /**
     * Set by scheduleConnect and cleared only by cancelReconnect; while it is set, further
     * scheduleConnect calls only log a warning.
     */
    private Thread reconnectThread;    
    Backoff backoff = new Backoff(this);
    	    
	@Override
	public final void connect(Account2 account, XmppConnection xmppConnection, ConnectionCallbacks callbacks)
	{
		synchronized (this)
		{			
			// Ggf. vorhandener Reconnect-Thread wird beendet
			this.cancelReconnect();
			this.account = account;
			this.callbacks = callbacks;

			if (this.connection != null)
			{
				// Der Listener wird von der bisherigen Verbindung geloescht
				this.connection.listeners.listeners.remove(this.connectionListener);
			}	
			
			xmppConnection.addListener(this.connectionListener);
			// XmppConnection fuer Reconnects nutzen
			this.connection = xmppConnection;

			// Erster Verbindungsversuch ohne Delay
			scheduleConnect(0);			
		}
	}

	public final void disconnect()
	{
		XmppConnection connectionBeforeDisconnect;
		ConnectionCallbacks callbacks;
		synchronized (this)
		{
			// Ggf. vorhandener Reconnect-Thread wird beendet
			cancelReconnect();
			connectionBeforeDisconnect = this.connection;
			
			if(this.connection != null) {
				this.closeConnection();
				this.connection = null;
			}
			// Callbacks are captured under the lock and invoked after it is released, so callback
			// code does not run while other threads are blocked on the handler.
			callbacks = this.callbacks;
		}
		// onDisconnected fires only if there was a connection to close.
		if (connectionBeforeDisconnect != null && callbacks != null) {
			try {
				callbacks.onDisconnected();
			} catch (Exception ex) {
				Log.e("XmppConnectionStateHa", "", ex);
			}
		}
		
		return;
	}

	// Are we trying to connect
	public final boolean isConnecting()
	{
		synchronized (this)
		{
			return this.reconnectThread != null;
		}
	}

	// Schedule a connection attempt with the given delay
	final void scheduleConnect(long delay)
	{	
		synchronized (this)
		{
			if (this.reconnectThread == null)
			{				
				// Each attempt first disconnects the current connection so the new thread starts
				// from a closed state.
				closeConnection();
				
				// Each attempt gets a fresh ReconnectListener bound to this handler, separate from
				// the reconnectListener field.
				this.reconnectThread = new ConnectThread(delay,
						this.connection,
						this.account,
						new ReconnectListener(this));
				
				this.reconnectThread.start();			
			} else {				
				Log.w("XmppConnectionStateHa", "XMPP connection state handler - connection thread already started");
			}
		}
	}	
	
	// Potentiellen Reconnect hier abwuergen
	final void cancelReconnect()
	{		
		synchronized (this)
		{
			if (reconnectThread != null)
			{
				// Interrupting ends a ConnectThread still in its initial sleep; clearing the field
				// lets a new attempt be scheduled right away.
				reconnectThread.interrupt();
				reconnectThread = null;
			}
		}
	}
	
	private void closeConnection(){
		try {
			// Disconnect failures are logged and swallowed so scheduling and disconnect can
			// continue.
			this.connection.disconnect();	
		}
		catch(Exception e){
			Log.w("XmppConnectionStateHa", e);	
		}
	}
}
