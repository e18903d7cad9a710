/*
 * b.b.b.g - JavaMail's InternetAddress under the name the code calls, handing on to
 * javax.mail.internet.InternetAddress of com.sun.mail:android-mail.
 */
package b.b.b;

public class g {
    public final javax.mail.internet.InternetAddress address;

    public g(String address) throws a_2 {
        try {
            this.address = new javax.mail.internet.InternetAddress(address);
        } catch (javax.mail.internet.AddressException e) {
            throw new a_2(e);
        }
    }

    static javax.mail.Address[] of(g[] addresses) {
        javax.mail.Address[] result = new javax.mail.Address[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            result[i] = addresses[i].address;
        }
        return result;
    }
}
