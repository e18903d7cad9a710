/*
 * b.b.b.n - JavaMail's MimeMessage.RecipientType under the name the code calls, holding the
 * javax.mail.Message.RecipientType of com.sun.mail:android-mail.
 */
package b.b.b;

public final class n {
    /** TO. */
    public static final n a = new n(javax.mail.Message.RecipientType.TO);

    final javax.mail.Message.RecipientType type;

    private n(javax.mail.Message.RecipientType type) {
        this.type = type;
    }
}
