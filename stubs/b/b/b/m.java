/*
 * b.b.b.m - JavaMail's MimeMessage under the name the code calls: it is
 * javax.mail.internet.MimeMessage of com.sun.mail:android-mail, with the members the code calls
 * under their short names.
 */
package b.b.b;

import java.util.Date;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class m extends MimeMessage {
    public m(b.b.x session) {
        super(session.session);
    }

    /** setRecipients. */
    public void a(n type, g[] addresses) throws MessagingException {
        setRecipients(type.type, g.of(addresses));
    }

    /** setSubject. */
    public void d(String subject) throws MessagingException {
        setSubject(subject);
    }

    /** setSentDate. */
    public void a(Date date) throws MessagingException {
        setSentDate(date);
    }

    /** setFrom. */
    public void a(g from) throws MessagingException {
        setFrom(from.address);
    }

    /** Sets the address header of that name (setAddressHeader). */
    public void a(String name, g[] addresses) throws MessagingException {
        setHeader(name, InternetAddress.toString(g.of(addresses), name.length() + 2));
    }

    /** setContent. */
    public void a(b.b.o multipart) throws MessagingException {
        setContent(multipart.multipart);
    }
}
