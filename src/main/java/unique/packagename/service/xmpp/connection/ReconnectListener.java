/*
 * Decides what follows a connection error or close, under the handler's monitor. Events from any
 * connection other than the handler's current one are ignored, so late errors from a replaced
 * connection cannot start retries or cancel the current attempt.
 */
package unique.packagename.service.xmpp.connection;

import android.util.Log;

import unique.packagename.service.xmpp.XmppError;

final class ReconnectListener
{
	final ConnectionStateHandler handler;

	ReconnectListener(final ConnectionStateHandler handler)
	{
		this.handler = handler;
	}

	// Schedules a reconnect with backoff for recoverable errors, otherwise reports the error
	public final void onConnectionError(XmppConnection connection, XmppError error)
	{
		ConnectionCallbacks callbacks = null;
		synchronized (this.handler)
		{		
			if (connection != this.handler.connection)
			{
				return;
			} 
			
			// Vorhandene Reconnection abwuergen
			this.handler.cancelReconnect();    	
			boolean reconnect = false;
			
			try
			{	    			    	          
			    // Codes 0, 2, 3 and 9 fall through to set reconnect; any other code throws into
			    // the catch below.
			    switch (error.code)
				{				
					case 0: 
					case 2:
					case 3:
					case 9: reconnect = true;
				}
				if (!reconnect)
				{
					throw new Exception(String.format("Reconnection impossible for error: %s", error));
				}		
				
				// Backoff
				Backoff b = this.handler.backoff;
				// Doubling from 2000 gives 4000, 8000, 16000, 32000, then 60000 on every
				// later retry.
				if(b.delay < 60000) b.delay *= 2.0; // 1 Min maximal
				// Clamps the overshoot from doubling 32000, which gives 64000, back to 60000.
				if(b.delay > 60000) {
					b.delay = 60000;
				}
				b.retries++;				
				// Called while this thread holds the handler's monitor; the monitor is reentrant,
				// so scheduleConnect's own synchronized block does not block.
				this.handler.scheduleConnect(b.delay);			
			} catch (Exception ex)
			{
				Log.w("XmppConnectionStateHa", ex.getMessage());
				// A non-recoverable error is handled like a close, cancelling any pending attempt.
				onConnectionClosed(connection);
				callbacks = this.handler.callbacks;
			}
		}
		// callbacks is set only on the non-recoverable path, so a scheduled retry reports nothing
		// here; the call happens after leaving the lock.
		if(callbacks != null){
			callbacks.onConnectionError(error);
		}
	}

	public final void onConnectionClosed(XmppConnection connection)
	{
		synchronized (this.handler)
		{
			if (connection == this.handler.connection)
			{				
				// Vorhandene Reconnection abwuergen
				this.handler.cancelReconnect();    	
			}
		}
	}
}
