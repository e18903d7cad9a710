package org.a.a.b;

import org.a.a.c.i;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;

/** Stand-in: Smack 3.2.1's MessageTypeFilter under the name the code uses. */
public final class a_2 extends MessageTypeFilter {
    public a_2(i type) {
        super(Message.Type.valueOf(type.name()));
    }
}
