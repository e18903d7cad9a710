/*
 * b.b.x - JavaMail's Session under the name the code calls, handing on to javax.mail.Session of
 * com.sun.mail:android-mail.
 */
package b.b;

import java.util.Properties;

public final class x {
    public final javax.mail.Session session;

    private x(javax.mail.Session session) {
        this.session = session;
    }

    /** getInstance. */
    public static x a(Properties properties, c_2 authenticator) {
        return new x(javax.mail.Session.getInstance(properties, authenticator));
    }
}
