/*
 * Builds a pubsub packet from a pull parser on the pubsub start tag. The element's namespace sets
 * the packet type. Each start tag met before the closing pubsub tag goes to the generic extension
 * parser e.a with that namespace, and non-null results are added to the packet.
 */
package org.a.b.c.b;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.a.a.c.d;
import org.a.a.c.k;
import org.a.a.g.e;
import org.a.b.c.a.b_2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * Parses pubsub packets.
 *
 */
public final class a_2 implements org.a.a.d.a_2 {

    /**
     * Parse a pubsub packet
     * 
     */
    @Override
    public final d a(XmlPullParser pullParser)
            throws IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException,
            XmlPullParserException {
        boolean done = false;
        org.a.b.c.a.a_2 pubSubPacket = new org.a.b.c.a.a_2(); 
        String ns = pullParser.getNamespace();
        // A namespace without '#' maps to BASIC; one ending in #owner maps to OWNER through
        // upper-casing.
        b_2 pubsubType = b_2.a(ns);
        k extension = null;
                
        pubSubPacket.a = pubsubType;
        
        while (!done) {
            int eventType = pullParser.next();

            if (eventType == XmlPullParser.START_TAG) {
                // Every start tag, nested ones included, is passed with the outer pubsub namespace
                // rather than its own.
                extension = e.a(pullParser.getName(), ns, pullParser);
                if (extension != null) {
                    pubSubPacket.a(extension);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (pullParser.getName().equals("pubsub")) {
                    done = true;
                }
            }
        }

        return pubSubPacket;
    }
}
