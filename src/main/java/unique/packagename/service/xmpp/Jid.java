package unique.packagename.service.xmpp;

/**
 * A contact's JID with the hash of the avatar it announced: from a vcard-temp:x:update presence
 * (jid, hash) or from a PEP avatar item (jid, item id, url), whose item id is the hash.
 */
public final class Jid {
	public final String jid;
	public final String avatarHash;
	public final String url;

	public Jid(String jid, String avatarHash) {
		this(jid, avatarHash, null);
	}

	public Jid(String jid, String itemId, String url) {
		this.jid = jid;
		this.avatarHash = itemId;
		this.url = url;
	}

	@Override
	public String toString() {
		return String.format("jid: %s avatarHash: %s", jid, avatarHash);
	}
}
