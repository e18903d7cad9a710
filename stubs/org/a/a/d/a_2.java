package org.a.a.d;

import org.xmlpull.v1.XmlPullParser;

/** Stand-in: Smack 3.2.1's IQProvider under the name the code uses; a(parser) parses the IQ's child. */
public interface a_2 {
    org.a.a.c.d a(XmlPullParser parser) throws Exception;
}
