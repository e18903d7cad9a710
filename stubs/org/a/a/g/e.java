package org.a.a.g;

import java.io.IOException;

import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Stand-in: Smack 3.2.1's PacketParserUtils under the name the code uses; a parses one extension. */
public final class e {
    private e() {
    }

    public static org.a.a.c.k a(String element, String namespace, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        try {
            return org.a.a.c.j.of(PacketParserUtils.parsePacketExtension(element, namespace, parser));
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
