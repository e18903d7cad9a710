/*
 * Base for queued XMPP actions: each subclass carries the account it belongs to and a priority,
 * and execute runs it against a connection and reports any result to a listener.
 */
package unique.packagename.service.xmpp.command;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.XmppException;
import unique.packagename.service.xmpp.connection.XmppConnection;
import unique.packagename.service.xmpp.core.BroadcastAccountListener;

public abstract class Command
{
	public Account2 account;
	/**
	 * Lower values are polled first by the executor's queue; presence uses 0 and vCard retrieval
	 * uses 2.
	 */
	public int priority = 1;
	
	public Command(Account2 acc) {
		this.account = acc;
	}
	
	public Command(Account2 acc, int prio) {
		this.account = acc;
		this.priority = prio;
	}
	
	public abstract void execute(XmppConnection conn, BroadcastAccountListener listener) throws XmppException;	
}
