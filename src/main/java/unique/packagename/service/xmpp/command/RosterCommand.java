/*
 * Fetches the roster from the connection and hands the same contact store first to the follow-up
 * listener given at construction, then to the broadcast listener.
 */
package unique.packagename.service.xmpp.command;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.ContactStore;
import unique.packagename.service.xmpp.XmppEventListener;
import unique.packagename.service.xmpp.XmppException;
import unique.packagename.service.xmpp.connection.XmppConnection;
import unique.packagename.service.xmpp.core.BroadcastAccountListener;

public final class RosterCommand extends Command
{
	private XmppEventListener followUp;
	
	public RosterCommand(Account2 acc, XmppEventListener followUp) {
		super(acc);
		this.followUp = followUp;
	}
	
	@Override
	public final void execute(XmppConnection conn, BroadcastAccountListener listener) throws XmppException {
		ContactStore roster = conn.getRoster();
		// An exception thrown by followUp skips the broadcast call, so the broadcast listener only
		// sees rosters the follow-up accepted.
		followUp.onRosterReceived(account, roster);
		listener.onRosterReceived(account, roster);
	}

}
