/*
 * Sets the connection's presence to a show value and status text, then tells the listener what was
 * sent; priority 0 puts it ahead of all other queued command types.
 */
package unique.packagename.service.xmpp.command;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.XmppException;
import unique.packagename.service.xmpp.connection.XmppConnection;
import unique.packagename.service.xmpp.core.BroadcastAccountListener;

public class PresenceCommand extends Command
{
	public int show;
	public String status;
	
	public PresenceCommand(Account2 acc, int show, String status) {
		super(acc, 0);
		this.show = show;
		this.status = status;
	}

	@Override
	public void execute(XmppConnection conn, BroadcastAccountListener listener) throws XmppException {
		// The listener is notified only if setPresence returns without throwing.
		conn.setPresence(show, status);	
		listener.onPresenceSent(this.account, show, this.status);
	}
	
	@Override
	public String toString() {
		return String.format("Presence: %d Status: %s", show, status);		
	}
	
}
