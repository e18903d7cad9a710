/*
 * Retrieves the vCard for a JID and passes it with the account and JID to the listener; priority 2
 * makes it wait behind presence and default-priority commands in the queue.
 */
package unique.packagename.service.xmpp.command;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.VCard;
import unique.packagename.service.xmpp.XmppException;
import unique.packagename.service.xmpp.connection.XmppConnection;
import unique.packagename.service.xmpp.core.BroadcastAccountListener;

public final class VcardRetrieveCommand extends Command
{		
	private String jid;
		
	public VcardRetrieveCommand(Account2 account, String jid)
	{
		super(account, 2);
		this.jid = jid;		
	}
	
	@Override
	public final void execute(XmppConnection conn, BroadcastAccountListener listener) throws XmppException {
		VCard vcard = conn.getVcard(jid);		
		
		listener.onVCardReceived(account, jid, vcard);
	}
}
