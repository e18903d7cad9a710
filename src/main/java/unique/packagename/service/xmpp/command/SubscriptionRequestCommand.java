/*
 * Asks the connection to send a subscription request to the given JID; nothing is reported to the
 * listener, and toString gives the text used in the loop's error log.
 */
package unique.packagename.service.xmpp.command;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.XmppException;
import unique.packagename.service.xmpp.connection.XmppConnection;
import unique.packagename.service.xmpp.core.BroadcastAccountListener;

public final class SubscriptionRequestCommand extends Command
{	
	private String jid;
	
	public SubscriptionRequestCommand(Account2 acc, String jid)
	{
		super(acc);
		this.jid = jid;
	}

	@Override
	public final void execute(XmppConnection conn, BroadcastAccountListener listener) throws XmppException {
		conn.requestSubscription(jid);
	}
	
	@Override
	public final String toString() {
		return String.format("Subscription request: %s", jid);		
	}	
}
