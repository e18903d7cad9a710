/*
 * Queues commands by priority and lazily starts a single CommandLoop thread that drains them.
 * submit and stop share one lock object, and its notifyAll wakes the waiting loop when work
 * arrives or when it should end.
 */
package unique.packagename.service.xmpp.connection;

import java.util.PriorityQueue;

import unique.packagename.service.xmpp.command.Command;
import unique.packagename.service.xmpp.core.ListenerHolder;

public final class CommandExecutor
{	 
	/** Sortiert die Commands nach Priority */  
	private final CommandOrderComparator queueOrder = new CommandOrderComparator(); 
	/**
	 * Raw queue ordered by CommandOrderComparator, so poll returns the lowest priority number.
	 */
	final PriorityQueue queue = new PriorityQueue(30, queueOrder);         	
	// initial capacity for queue
	final Object lock = new Object();
	
	/** Abgewickelte Connection */
	XmppConnection connection;
	ListenerHolder sessionProvider;
		   
	public CommandExecutor(XmppConnection aConnection, ListenerHolder sessionProvider2)
	{		
		this.connection = aConnection;		
		this.sessionProvider = sessionProvider2;
	}
	
	/**
	 * Submit a command for processing
	 */
	public final void submit(Command command)
	{				
		synchronized (lock) {
			// Only the first submit creates and starts the loop thread; the null check runs under
			// the lock so two callers cannot both start one.
			if (commandLoop == null) {		 				
				commandLoop = new CommandLoop(this);
				commandLoop.start();
			}
			 			
			this.queue.add(command);
			// Wakes the loop waiting on the lock so it rechecks queue size and connection state.
			lock.notifyAll();		
		}
	}
	
	// Thread in dem das Senden der Kommandos laeuft
	private CommandLoop commandLoop;	
	
	public final void stop()
	{	
		synchronized (lock)
		{
			synchronized (this.lock) {
				// Pending commands are dropped, not run.
				queue.clear();
			}
	
			if (this.commandLoop != null)
			{
				// Interrupt plus notifyAll makes a waiting loop leave wait with
				// InterruptedException, or a running loop stop at its next isInterrupted check.
				this.commandLoop.interrupt();
				this.lock.notifyAll();
			}
		}
	}
}
