/*
 * b.b.d - JavaMail's BodyPart under the name the code calls, handing on to a
 * javax.mail.BodyPart of com.sun.mail:android-mail.
 */
package b.b;

import javax.mail.MessagingException;

public abstract class d {
    public final javax.mail.BodyPart part;

    protected d(javax.mail.BodyPart part) {
        this.part = part;
    }

    /** setContent. */
    public void a(Object content, String type) throws MessagingException {
        part.setContent(content, type);
    }

    /** setDataHandler. */
    public void a(b.a.d dataHandler) throws MessagingException {
        part.setDataHandler(dataHandler);
    }

    /** setFileName. */
    public void a(String fileName) throws MessagingException {
        part.setFileName(fileName);
    }
}
