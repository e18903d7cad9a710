/*
 * Performs one connection attempt on its own thread: after an optional delay it signals
 * connecting, builds a config from the account, connects, and on success resets the handler's
 * backoff and reports connected. Failures go to ReconnectListener.onConnectionError, which may
 * schedule another ConnectThread with a longer delay. Callbacks are read under the handler's
 * monitor and invoked outside it.
 */
package unique.packagename.service.xmpp.connection;

import android.util.Log;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.XmppError;
import unique.packagename.service.xmpp.XmppException;
import unique.packagename.service.xmpp.core.ConnectionConfig;
import unique.packagename.service.xmpp.core.ServerConfigs;

final class ConnectThread extends Thread
{
	private ReconnectListener reconnectListener;
	private XmppConnection connection;
	private long delay;
	private Account2 account;
	
	public ConnectThread(long delay, XmppConnection connection, Account2 account, ReconnectListener reconnectListener)
	{
		this.delay = delay;
		this.connection = connection;
		this.account = account;
		this.reconnectListener = reconnectListener;
	}
	
	@Override
	public final boolean isInterrupted()
	{
		boolean interrupted = super.isInterrupted();
		
		if (interrupted)
		{
			Log.w("XmppConnectionStateHa", "XMPP connection state handler - connection open thread intrerrupted");
		}
		
		return interrupted;
	}

	@Override
	public final void run()
	{
		if (!this.isInterrupted())
		{
			try 
			{	
				// A delay of 0, as on the first attempt from connect, skips sleeping; an interrupt
				// during the sleep ends the attempt silently, which is how cancelReconnect aborts
				// a pending retry.
				if (delay > 0) 
				{
					try {						
						Thread.sleep(delay);
					} catch (InterruptedException ex) {
						return;
					}
				}
				
			    ReconnectListener listener = this.reconnectListener;
			    ConnectionCallbacks callbacks;			    
			    synchronized (listener.handler) {
			    	callbacks = listener.handler.callbacks;
			    }

			    if(callbacks != null) {
			    	callbacks.onConnecting();
			    }
			    						
				ServerConfigs srvConfig = new ServerConfigs();
				// Host, port, service name and username for connect come from this config rather
				// than directly from the account; only the password and SSL flag are read from the
				// account itself.
				ConnectionConfig config = srvConfig.createConfig(
						this.account.getLogin()
						, this.account.getHost()
						, this.account.port
						, this.account.getServiceName());
    			
				this.connection.connect(
					config.getHost()
	    			, config.port
	    			, config.getServiceName()
	    			, config.getUsername()
	    			, this.account.getPassword()
	    			, "chatclient"
	    			, this.account.sslEnabled		
		    	);
				
				try {						
					// Waits two seconds after connect before reporting success; an interrupt here
					// is ignored and the attempt still goes on to report connected.
					Thread.sleep(2000);
				} catch (InterruptedException ex) {					 
				}
				
				ReconnectListener listener2 = this.reconnectListener;
				ConnectionCallbacks callbacks2 = null;
			    synchronized (listener2.handler) {
			    	// Success counts only if this thread's connection is still the handler's
			    	// current one; for a replaced connection, backoff stays as it is and no
			    	// callback fires.
			    	if(this.connection == listener2.handler.connection) {
			    		callbacks2 = listener2.handler.callbacks;
			    		// Reconnect hat funktioniert und kann auf 2 Sec zurueckgesetzt werden
			    		ConnectionStateHandler connHandler = listener2.handler;
			    		Backoff b = connHandler.backoff;
			    		b.delay = 2000;
			    		b.retries = 0;
			    	}
			    }
			    if(callbacks2 != null){
					try {
						callbacks2.onConnected();			    				    		
	    			} catch (Exception ex) {
	    				Log.e("XmppConnectionStateHa", "", ex);
	    			}
			    }
			    
    		} catch (XmppException ex) {	 
    			Log.w("XmppConnectionStateHa", String.format("XMPP connection state handler - connection error: %s", ex));
    			// The error code decides in ReconnectListener whether a retry with backoff is
    			// scheduled.
    			this.reconnectListener.onConnectionError(this.connection, ex.error);    				
    			if(!this.isInterrupted()) {
    			}                				    			
			} catch (Exception ex) {			   					
				Log.e("XmppConnectionStateHa"
					, String.format("XMPP connection state handler - general connection error: %s"
					, ex), ex);
				// Any other exception is reported as code 0, which ReconnectListener treats as
				// recoverable and retries.
				this.reconnectListener.onConnectionError(this.connection, new XmppError(0));
			}						
		}
	}
}
