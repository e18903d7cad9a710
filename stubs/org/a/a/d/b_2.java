package org.a.a.d;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Stand-in: Smack 3.2.1's PacketExtensionProvider under the name the code uses; a(parser) parses one extension. */
public interface b_2 {
    org.a.a.c.k a(XmlPullParser parser) throws IOException, XmlPullParserException;
}
