package unique.packagename.service.xmpp;

public final class XmppMessage {

	/** The sender JID, full */
	private String jid;
	/** The sender JID, bare */
	
	public String bareJid;
	
	/** The message */
	public String body;

	public XmppMessage(final String jid, final String body) {
		this.jid = jid;
		// The bare JID is everything before the last '/', so "a@b/phone" gives "a@b". Without a
		// '/' the full JID is kept. jid must be non-null.
		final int index = jid.lastIndexOf('/');		
		this.bareJid = index >= 0 ? jid.substring(0, index) : jid;
		this.body = body;
	}
	
	@Override
	public final String toString() {
		return String.format("jid: %s body: %s", jid, body);
	}
}
