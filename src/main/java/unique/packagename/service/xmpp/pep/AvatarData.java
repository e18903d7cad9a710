package unique.packagename.service.xmpp.pep;

/**
 * User avatar data payload (urn:xmpp:avatar:data).
 *
 * The data is kept as the encoded text that appears inside the XML element.
 */

public final class AvatarData implements org.a.a.c.k {
	/**
	 * This text is written into the element without escaping, so it must already be valid XML
	 * character data.
	 */
	String data;

	/**
	 * Returns the name space of the payload.
	 */

	@Override
	public String b() {
		return "urn:xmpp:avatar:data";
	}

	/**
	 * Returns the XML element name of the payload.
	 */

	@Override
	public String a() {
		return "data";
	}

	/**
	 * Returns the XML representation of the data payload.
	 */

	@Override
	public String c() {
		StringBuilder buf = new StringBuilder();
		buf.append("<" + a() + " xmlns='" + b() + "'>");

		// Add the data if present.
		if (data != null)
			buf.append(data);
		buf.append("</" + a() + ">");
		return buf.toString();
	}
}
