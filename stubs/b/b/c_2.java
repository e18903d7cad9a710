/*
 * b.b.c_2 - JavaMail's Authenticator under the name the code calls: a javax.mail.Authenticator
 * of com.sun.mail:android-mail whose password authentication is the one a() gives.
 */
package b.b;

public abstract class c_2 extends javax.mail.Authenticator {
    /** getPasswordAuthentication; none unless a subclass gives one. */
    protected r a() {
        return null;
    }

    @Override
    protected final javax.mail.PasswordAuthentication getPasswordAuthentication() {
        r authentication = a();
        return authentication == null ? null : authentication.authentication;
    }
}
