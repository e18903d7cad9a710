/*
 * Declares the JID, avatar hash and avatar bytes a vCard exposes; toString reports only whether
 * avatar data is present.
 */
package unique.packagename.service.xmpp;

/**
 * A basic vCard.
 */
public abstract class VCard {
	public abstract String getJid();
	public abstract String getAvatarHash();
	public abstract byte[] getAvatar();
	
	@Override
	public String toString() {
		return String.format("vCard jid: %s avatarHash: %s avatarData: %b", getJid(), getAvatarHash(), getAvatar() != null);
	}
}
