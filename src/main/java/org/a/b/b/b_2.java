/*
 * Builds a discovery-items packet from a pull parser on the query start tag. Each item element
 * becomes an item object added to the packet's list: attributes are read at the start tag and the
 * object is built at the end tag. Other elements are passed over until the closing query tag.
 */
package org.a.b.b;

import java.io.IOException;

import org.a.b.a.e;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * Parses disco items packets.
 *
 */
public final class b_2 implements org.a.a.d.a_2 {

    /**
     * Parse a disco items packet
     * 
     */
    @Override
    public final org.a.a.c.d a(XmlPullParser pullParser)
            throws IOException, XmlPullParserException {
        org.a.b.a.d discoItems = new org.a.b.a.d();
        // Read before advancing, so the parser must still be on the query element.
        discoItems.b = pullParser.getAttributeValue("", "node");
        boolean done = false;

        String entityID = "";
        String name = "";
        String node = "";
        String action = "";

        while (!done) {
            int eventType = pullParser.next();
            if (eventType == XmlPullParser.START_TAG
                    && "item".equals(pullParser.getName())) {
                // Initialize the variables from the parsed XML
                entityID = pullParser.getAttributeValue("", "jid");
                name = pullParser.getAttributeValue("", "name");
                node = pullParser.getAttributeValue("", "node");
                action = pullParser.getAttributeValue("", "action");
            } else if (eventType == XmlPullParser.END_TAG
                    && "item".equals(pullParser.getName())) {
                // Create a new item and add it to the items packet.
                e item = new e(entityID);
                // Name, node and action may be null when the item lacks those attributes.
                item.b = name;
                item.c = node;
                item.d = action;
                // The add runs while holding the list's own monitor.
                synchronized (discoItems.a) {
                    discoItems.a.add(item);
                }
            } else if (eventType == XmlPullParser.END_TAG
                    && "query".equals(pullParser.getName())) {
                // Only the closing query tag ends the loop; end tags of other elements are
                // ignored.
                done = true;
            }
        }

        return discoItems;
    }
}
