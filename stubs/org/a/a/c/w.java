package org.a.a.c;

import org.jivesoftware.smack.packet.XMPPError;

/** Stand-in: Smack 3.2.1's XMPPError.Condition under the name the code uses; x is request-timeout. */
public final class w {
    public static final w x = new w(XMPPError.Condition.request_timeout);

    final XMPPError.Condition condition;

    private w(XMPPError.Condition condition) {
        this.condition = condition;
    }
}
