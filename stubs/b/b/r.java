/*
 * b.b.r - JavaMail's PasswordAuthentication under the name the code calls, handing on to
 * javax.mail.PasswordAuthentication of com.sun.mail:android-mail.
 */
package b.b;

public final class r {
    final javax.mail.PasswordAuthentication authentication;

    public r(String userName, String password) {
        authentication = new javax.mail.PasswordAuthentication(userName, password);
    }
}
