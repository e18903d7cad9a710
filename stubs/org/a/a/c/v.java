package org.a.a.c;

import org.jivesoftware.smack.packet.XMPPError;

/** Stand-in: Smack 3.2.1's XMPPError under the name the code uses; a is the code. */
public final class v {
    public int a;
    private final XMPPError error;

    public v(w condition, String message) {
        this(new XMPPError(condition.condition, message));
    }

    public v(XMPPError error) {
        this.error = error;
        this.a = error.getCode();
    }

    @Override
    public String toString() {
        return error.toString();
    }
}
