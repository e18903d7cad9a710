package org.a.a;

import org.a.a.c.v;
import org.jivesoftware.smack.XMPPException;

/** Stand-in: Smack 3.2.1's XMPPException under the name the code uses; a is the XMPP error. */
public final class ah extends Exception {
    public v a;

    public ah(String message, v error) {
        super(message);
        this.a = error;
    }

    public ah(v error) {
        super(String.valueOf(error));
        this.a = error;
    }

    /** Smack's exception with its message, its cause and its error. */
    ah(XMPPException e) {
        super(e.getMessage(), e.getWrappedThrowable());
        this.a = e.getXMPPError() == null ? null : new v(e.getXMPPError());
    }
}
