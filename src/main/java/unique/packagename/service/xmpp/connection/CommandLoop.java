/*
 * Worker thread that repeatedly takes the lowest-numbered-priority command from the executor's
 * queue and runs it on the executor's connection. It waits on the shared lock while the queue is
 * empty, the connection is down or the thread is interrupted, and depends on submit or stop to
 * notify it.
 */
package unique.packagename.service.xmpp.connection;

import android.util.Log;

import unique.packagename.service.xmpp.XmppException;
import unique.packagename.service.xmpp.command.Command;

final class CommandLoop extends Thread
{    
    final CommandExecutor executor;
    
    CommandLoop(final CommandExecutor executor)
    {
        this.executor = executor;
    }
    
    @Override
	public final void run()
    {    	
    	while (!isInterrupted())
		{	
			Command command;
			synchronized (this.executor.lock)
			{				
				
				// Conditions are rechecked after every wake-up, so an unrelated notify just waits
				// again; while the connection is down, commands stay queued until a later notify
				// finds it connected.
				while (true) 
				{
					int qSize = this.executor.queue.size();
					boolean isConnected = this.executor.connection.isConnected();
					boolean isInterrupted = isInterrupted();
					if ( qSize == 0 || !isConnected || isInterrupted ) 
					{
					    try {
							this.executor.lock.wait();
						} catch (InterruptedException e) {							 
							Log.w("XmppCommandExecutor", "XMPP command loop thread interrupted");
							// An interrupt during wait ends the thread; commands still in the
							// queue are never executed.
							return;
						}							
					} else 
						break;	// Abbruch der Endlosschleife
					
				}
				
				command = (Command) this.executor.queue.poll();	 
			}
			
			if (!isInterrupted())
			{
				// Runs outside the lock so submit can add commands while a slow command executes;
				// each failure is logged and the loop carries on with the next command.
				try {					
					command.execute(this.executor.connection, this.executor.sessionProvider.getListener());
				} catch (XmppException e) {
    				Log.w("XmppCommandExecutor", String.format("XMPP error while executing command: %s", command), e);
				} catch (Exception e)
    			{
    				Log.w("XmppCommandExecutor", String.format("Error while executing command: %s", command), e);    				
    			}
			} else {
				Log.w("XmppCommandExecutor", "XMPP command loop thread interrupted");
				break;
			} 			
		}
    };
}
