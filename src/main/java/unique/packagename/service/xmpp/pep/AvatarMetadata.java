package unique.packagename.service.xmpp.pep;

/**
 * User avatar metadata payload (urn:xmpp:avatar:metadata).
 *
 * The info element is written only when both id and type are known;
 * otherwise an empty metadata element is produced.
 */

public final class AvatarMetadata
		implements org.a.a.c.k {

	/**
	 * Package visible so that AvatarMetadataListener can put the url into the avatar Jid.
	 */
	String url;
	private String id;
	private String type;
	/**
	 * -1 marks the value as unknown. Only values above zero are written, so zero is also treated
	 * as absent.
	 */
	private int bytes = -1;
	private int height = -1;
	private int width = -1;

	/**
	 * Returns the XML element name of the payload.
	 */

	@Override
	public String a() {
		return "metadata";
	}

	/**
	 * Returns the name space of the payload.
	 */

	@Override
	public String b() {
		return "urn:xmpp:avatar:metadata";
	}

	/**
	 * Returns the XML representation of the metadata payload.
	 */

	@Override
	public String c() {
		StringBuilder buf = new StringBuilder();
		buf.append("<" + a() + " xmlns='" + b() + "'>");
		// Add the info element only when id and type are known.
		if (id != null && type != null) {
			// Values are placed unescaped inside single quotes, so none of them may contain a
			// single quote.
			buf.append("<info ");
			buf.append(("id='" + id + "' "));
			buf.append(("type='" + type + "' "));

			if (bytes > 0) {
				buf.append("bytes='" + bytes + "' ");
			}
			if (height > 0) {
				buf.append("height='" + height + "' ");
			}
			if (url != null) {
				buf.append("url='" + url + "' ");
			}
			if (width > 0) {
				buf.append("width='" + width + "' ");
			}
			buf.append("/>");
		}
		buf.append("</" + a() + ">");
		return buf.toString();
	}
}
