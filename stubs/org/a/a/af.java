package org.a.a;

import org.jivesoftware.smack.SmackConfiguration;

/** Stand-in: Smack 3.2.1's SmackConfiguration under the name the code uses; b() is the reply timeout. */
public final class af {
    private af() {
    }

    public static int b() {
        return SmackConfiguration.getPacketReplyTimeout();
    }
}
