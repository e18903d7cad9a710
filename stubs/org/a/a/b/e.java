package org.a.a.b;

import org.jivesoftware.smack.filter.PacketIDFilter;

/** Stand-in: Smack 3.2.1's PacketIDFilter under the name the code uses. */
public final class e extends PacketIDFilter {
    public e(String packetId) {
        super(packetId);
    }
}
