package org.a.a;

import org.jivesoftware.smack.ConnectionConfiguration;

/**
 * Stand-in: Smack 3.2.1's ConnectionConfiguration under the name the code uses. r is SASL
 * authentication, u reconnection, z the initial presence at login; the connection (ag) applies
 * them.
 */
public final class f_2 extends ConnectionConfiguration {
    public boolean r;
    public boolean u;
    public boolean z;

    public f_2(String host, int port) {
        super(host, port);
    }

    public f_2(String host, int port, String service) {
        super(host, port, service);
    }
}
