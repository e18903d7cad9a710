package org.a.a.g;

import org.jivesoftware.smack.util.StringUtils;

/** Stand-in: Smack 3.2.1's StringUtils under the name the code uses: d is the bare JID, g decodes Base64. */
public final class i {
    private i() {
    }

    public static String d(String jid) {
        return StringUtils.parseBareAddress(jid);
    }

    public static byte[] g(String base64) {
        return StringUtils.decodeBase64(base64);
    }
}
