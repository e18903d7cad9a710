/*
 * b.b.b.a_2 - JavaMail's AddressException under the name the code catches: it is
 * javax.mail.internet.AddressException of com.sun.mail:android-mail.
 */
package b.b.b;

public class a_2 extends javax.mail.internet.AddressException {
    a_2(javax.mail.internet.AddressException cause) {
        super(cause.getMessage(), cause.getRef(), cause.getPos());
        initCause(cause);
    }
}
