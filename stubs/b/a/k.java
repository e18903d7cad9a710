/*
 * b.a.k - JavaBeans Activation's MailcapCommandMap under the name the code calls, handing on to
 * javax.activation.MailcapCommandMap of com.sun.mail:android-activation.
 */
package b.a;

public class k extends a_2 {
    k(javax.activation.MailcapCommandMap map) {
        super(map);
    }

    /** addMailcap. */
    public void b(String mailcapEntry) {
        ((javax.activation.MailcapCommandMap) map).addMailcap(mailcapEntry);
    }
}
