/*
 * b.b.b.o - JavaMail's MimeMultipart under the name the code calls, handing on to
 * javax.mail.internet.MimeMultipart of com.sun.mail:android-mail.
 */
package b.b.b;

public class o extends b.b.o {
    public o() {
        super(new javax.mail.internet.MimeMultipart());
    }
}
