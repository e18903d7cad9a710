/*
 * Returns a fresh PingIq for every parsed ping without reading the parser.
 */
package unique.packagename.service.xmpp.pep;

import org.xmlpull.v1.XmlPullParser;

/** Parses ping IQs. */

public final class PingIqProvider implements org.a.a.d.a_2 {
	@Override
	public org.a.a.c.d a (XmlPullParser parser) {
		return new PingIq();
	}
}
