package org.a.a.c;

import org.jivesoftware.smack.packet.IQ;

/** Stand-in: Smack 3.2.1's IQ.Type under the name the code uses; a is GET. */
public final class e {
    public static final e a = new e(IQ.Type.GET);

    final IQ.Type type;

    e(IQ.Type type) {
        this.type = type;
    }
}
