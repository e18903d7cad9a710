/*
 * b.b.o - JavaMail's Multipart under the name the code calls, handing on to a
 * javax.mail.Multipart of com.sun.mail:android-mail.
 */
package b.b;

import javax.mail.MessagingException;

public abstract class o {
    public final javax.mail.Multipart multipart;

    protected o(javax.mail.Multipart multipart) {
        this.multipart = multipart;
    }

    /** addBodyPart. */
    public void a(d bodyPart) throws MessagingException {
        multipart.addBodyPart(bodyPart.part);
    }
}
