package org.a.a;

import org.jivesoftware.smack.SASLAuthentication;

/**
 * Stand-in: Smack 3.2.1's SASLAuthentication under the name the code uses: a(name, class)
 * registers a mechanism, a(name, index) puts it at that place in the preferred order.
 */
public final class ad {
    private ad() {
    }

    public static void a(String name, Class mechanism) {
        SASLAuthentication.registerSASLMechanism(name, mechanism);
    }

    public static void a(String name, int index) {
        SASLAuthentication.supportSASLMechanism(name, index);
    }
}
