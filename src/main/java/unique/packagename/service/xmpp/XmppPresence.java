/*
 * Holds one presence update: the sender's full JID, the bare JID derived from it, a presence value
 * and status text.
 */
package unique.packagename.service.xmpp;

public final class XmppPresence {
	
	/** The sender JID, full */
	private String jid;
	/** The sender JID */
	public String bareJid;
	/** The presence */
	public int presence;
	/** The status */
	public String status;
	
	public XmppPresence(final String jid, final int presence, final String status) {
		this.jid = jid;
		// The bare JID is everything before the last '/', so "a@b/phone" gives "a@b"; with no
		// slash the whole JID is kept, and a null jid throws.
		final int index = jid.lastIndexOf('/');
		this.bareJid = index >= 0 ? jid.substring(0, index) : jid;
		this.presence = presence;
		this.status = status;
	}
	
	@Override
	public final String toString() {
		return String.format("jid: %s presence: %d status: %s", jid, presence, status);
	}
	
}
