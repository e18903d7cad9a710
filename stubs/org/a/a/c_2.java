package org.a.a;

import org.jivesoftware.smack.filter.PacketFilter;

/**
 * Stand-in: the part of Smack 3.2.1's Connection the code uses, under its name: g() is
 * authenticated, a(filter) makes a packet collector, a(packet) sends.
 */
public interface c_2 {
    boolean g();

    j a(PacketFilter filter);

    void a(org.a.a.c.j packet);
}
