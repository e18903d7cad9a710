package unique.packagename.service.xmpp.pep;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses incoming PEP event messages into typed objects.
 */

public final class PepEventProvider
		implements org.a.a.d.b_2 {

	/** Global provider registry. */

	private org.a.a.d.c_2 providerManager = org.a.a.d.c_2.a();

	/** PEP node and provider association. */

    private HashMap nodeProviders = new HashMap();

	/**
	 * Parses an incoming PEP event into a typed, usable object.
	 *
	 * @param parser an XML parser.
	 * @return a parsed content of the PEP event.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */

	@Override
	public org.a.a.c.k a(XmlPullParser parser)
			throws IOException, XmlPullParserException {
        // All state is local, so one provider instance can parse events repeatedly.
        String node = null;
        String itemId = null;
		PubSubEvent event = null;
		boolean done = false;
		Log.e("AsmackPEPProvider", "PEP event " + parser);

		// Loops until the closing event tag and returns with the parser positioned on it.
		while (!done) {
			// Start of 'items' element.
			if (parser.getEventType() == XmlPullParser.START_TAG &&
					parser.getName().equals("items")) {
                node = parser.getAttributeValue(null, "node");
                // Expects item to be the very next event after items. A text event in between
                // makes getName() null, and the equals call throws.
                parser.next();
				if (parser.getName().equals("item")) {
					itemId = parser.getAttributeValue(null, "id");
				}
				// The next event should be the payload's start tag. Its name selects the global
				// provider.
				parser.next();
                String name = parser.getName();
				Log.w("AsmackPEPProvider", "PEP event item name: " + name);
				// A node-specific provider takes priority over the global registry. Only this
				// branch records the item id.
				if (nodeProviders.containsKey(node)) {
                    org.a.a.c.k content = ((org.a.a.d.b_2)nodeProviders.get(node)).a(parser);
                    PepItems currentItem = new PepItems(content);
                    currentItem.itemId = itemId;
                    event = new PubSubEvent(currentItem);
				} else {
                    // Falls back to the global registry, looked up with the payload element name
                    // and the node.
                    org.a.a.d.b_2 provider = (org.a.a.d.b_2)providerManager.a(name, node);

                    if (provider != null) {
                        org.a.a.c.k pepContent = provider.a(parser);
                        // When there is no provider or the content is null, the event stays null.
                        // A later items element in the same event overwrites an earlier result.
                        if (pepContent != null) {
                            PepItems currentItem = new PepItems(pepContent);
                            event = new PubSubEvent(currentItem);
                        }
                    }
                }
			}

			if (parser.getEventType() == XmlPullParser.END_TAG &&
					parser.getName().equals("event")) {
				done = true;
			} else {
				parser.next();
			}
		}

		// Null when no items element produced content.
		return event;
	}
}
