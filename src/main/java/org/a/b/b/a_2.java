/*
 * Builds a discovery-info packet from an XML pull parser that sits on the query start tag. It
 * reads events until the closing query tag. Identity and feature children become objects in the
 * packet, and any other child element goes to the generic extension parser e.a. Attributes read at
 * a start tag wait in local variables and become an object only when the matching end tag arrives.
 */
package org.a.b.b;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.a.a.g.e;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * Parses disco info packets.
 *
 */
public final class a_2 implements org.a.a.d.a_2 {

    /**
     * Parse a disco info result packet
     * 
     */
    @Override
    public final org.a.a.c.d a(XmlPullParser pullParser)
            throws IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException,
            XmlPullParserException {
        org.a.b.a.a_2 discoInfo = new org.a.b.a.a_2();
        // Read before the first next(), so the parser must still be on the query element. A
        // missing attribute leaves the field null.
        discoInfo.a = pullParser.getAttributeValue("", "node");
        boolean done = false;

        // These carry attribute values from a start tag to its end tag, and each new identity or
        // feature start tag overwrites them.
        String category = "";
        String name = "";
        String type = "";
        String var = "";

        while (!done) {
            int eventType = pullParser.next();

            if (eventType == XmlPullParser.START_TAG) {
                if (pullParser.getName().equals("identity")) {
                    category = pullParser.getAttributeValue("", "category");
                    name = pullParser.getAttributeValue("", "name");
                    type = pullParser.getAttributeValue("", "type");
                } else if (pullParser.getName().equals("feature")) {
                    var = pullParser.getAttributeValue("", "var");
                } else {
                    // The element's own name and namespace are passed with the parser, and
                    // whatever e.a returns is added to the packet.
                    discoInfo.a(e.a(pullParser.getName(), pullParser
                            .getNamespace(), pullParser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (pullParser.getName().equals("identity")) {
                    // Category and name come from the latest identity start tag; type is set on
                    // field c afterwards.
                    org.a.b.a.c_2 identity = new org.a.b.a.c_2(category, name);
                    identity.c = type;
                    discoInfo.a(identity);
                }
                if (pullParser.getName().equals("feature")) {
                    discoInfo.a(new org.a.b.a.b_2(var));
                }
                // Any end tag named query stops the loop, including one nested inside another
                // child.
                if (pullParser.getName().equals("query")) {
                    done = true;
                }
            }
        }

        return discoInfo;
    }
}
