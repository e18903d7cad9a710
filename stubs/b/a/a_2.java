/*
 * b.a.a_2 - JavaBeans Activation's CommandMap under the name the code calls, handing on to
 * javax.activation.CommandMap of com.sun.mail:android-activation.
 */
package b.a;

public class a_2 {
    final javax.activation.CommandMap map;

    a_2(javax.activation.CommandMap map) {
        this.map = map;
    }

    /** getDefaultCommandMap. */
    public static a_2 a() {
        javax.activation.CommandMap map = javax.activation.CommandMap.getDefaultCommandMap();
        return map instanceof javax.activation.MailcapCommandMap
                ? new k((javax.activation.MailcapCommandMap) map) : new a_2(map);
    }

    /** setDefaultCommandMap. */
    public static void a(a_2 commandMap) {
        javax.activation.CommandMap.setDefaultCommandMap(commandMap.map);
    }
}
