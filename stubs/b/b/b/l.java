/*
 * b.b.b.l - JavaMail's MimeBodyPart under the name the code calls, handing on to
 * javax.mail.internet.MimeBodyPart of com.sun.mail:android-mail.
 */
package b.b.b;

public class l extends b.b.d {
    public l() {
        super(new javax.mail.internet.MimeBodyPart());
    }
}
