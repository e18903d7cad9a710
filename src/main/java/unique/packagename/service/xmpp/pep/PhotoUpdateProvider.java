/*
 * Parses a vcard-temp:x:update element into a VCardUpdate: it advances the parser, keeps the text
 * of any photo start tag, and stops at the closing x tag, leaving the hash null when no photo
 * appears.
 */
package unique.packagename.service.xmpp.pep;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PhotoUpdateProvider implements org.a.a.d.b_2 {

	/** Parses the vcard-temp:x:update extension to VCardUpdate. */

	@Override
	public org.a.a.c.k a(XmlPullParser parser)
			throws IOException, XmlPullParserException {

		String photoHash = null;
		boolean done = false;

		while(!done) {
			parser.next();

			// Event types 2 and 3 are the XmlPullParser START_TAG and END_TAG constants.
			if (parser.getEventType() == 2 && parser.getName().equalsIgnoreCase("photo")) {
				photoHash = parser.nextText();
			}

			if (parser.getEventType() == 3 && parser.getName().equalsIgnoreCase("x")) {
				done = true;
			}
		}

		return new VCardUpdate(photoHash);
	}
}
