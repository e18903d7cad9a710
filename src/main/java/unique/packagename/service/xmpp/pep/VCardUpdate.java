/*
 * Represents a vcard-temp:x:update x element carrying an optional photo hash; c writes a photo
 * child only when the hash is non-null, so null yields an empty x element.
 */
package unique.packagename.service.xmpp.pep;

public final class VCardUpdate implements org.a.a.c.k {
	String photoHash;

	public VCardUpdate(String photoHash) {
		this.photoHash = photoHash;
	}

	@Override
	public String a() {
		return "x";
	}

	@Override
	public String b() {
		return "vcard-temp:x:update";
	}

	@Override
	public String c() {
		String tmp =
			this.photoHash != null ?
				"<" + this.a() + " xmlns=\"" + this.b() + "\"><photo>" + this.photoHash + "</photo>" :
				"<" + this.a() + " xmlns=\"" + this.b() + "\">";

				tmp = tmp + "</" + this.a() + ">";

				return tmp;
	}
}
