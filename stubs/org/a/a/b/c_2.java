package org.a.a.b;

import org.jivesoftware.smack.filter.PacketExtensionFilter;

/** Stand-in: Smack 3.2.1's PacketExtensionFilter under the name the code uses. */
public final class c_2 extends PacketExtensionFilter {
    public c_2(String element, String namespace) {
        super(element, namespace);
    }
}
