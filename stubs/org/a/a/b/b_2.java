package org.a.a.b;

import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketFilter;

/** Stand-in: Smack 3.2.1's OrFilter under the name the code uses. */
public final class b_2 extends OrFilter {
    public b_2(PacketFilter first, PacketFilter second) {
        super(first, second);
    }
}
