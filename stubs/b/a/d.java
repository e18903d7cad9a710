/*
 * b.a.d - JavaBeans Activation's DataHandler under the name the code calls: it is
 * javax.activation.DataHandler of com.sun.mail:android-activation.
 */
package b.a;

public class d extends javax.activation.DataHandler {
    public d(i dataSource) {
        super(dataSource);
    }
}
