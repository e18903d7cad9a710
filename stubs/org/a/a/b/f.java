package org.a.a.b;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * Stand-in: Smack 3.2.1's PacketTypeFilter under the name the code uses; the type is one of the
 * code's packet classes (org.a.a.c), matched against the received packet read as those.
 */
public final class f implements PacketFilter {
    private final Class type;

    public f(Class type) {
        this.type = type;
    }

    @Override
    public boolean accept(Packet packet) {
        return type.isInstance(org.a.a.c.j.of(packet));
    }
}
