/*
 * Answers getAvatar, getAvatarHash and getJid from vCard.g(), vCard.h() and the JABBERID entry of
 * vCard.u; AsmackXmppConnection.getVcard creates it.
 */
package unique.packagename.service.xmpp.pep;

/** Adapts VCard object to vCard interface. */

public final class VCardAdapter extends unique.packagename.service.xmpp.VCard {
	private org.a.b.a.f vCard;

	public VCardAdapter (org.a.b.a.f vCard) {
		this.vCard = vCard;
	}

	@Override
	public byte[] getAvatar () {
		return vCard.g();
	}

	@Override
	public String getAvatarHash () {
		return vCard.h();
	}

	@Override
	public String getJid () {
		return (String)vCard.u.get("JABBERID");
	}
}
