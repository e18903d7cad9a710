/*
 * b.b.ag - JavaMail's Transport under the name the code calls, handing on to
 * javax.mail.Transport of com.sun.mail:android-mail.
 */
package b.b;

import javax.mail.MessagingException;

public abstract class ag {
    /** send. */
    public static void a(b.b.b.m message) throws MessagingException {
        javax.mail.Transport.send(message);
    }
}
