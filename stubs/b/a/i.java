/*
 * b.a.i - JavaBeans Activation's FileDataSource under the name the code calls: it is
 * javax.activation.FileDataSource of com.sun.mail:android-activation.
 */
package b.a;

public class i extends javax.activation.FileDataSource {
    public i(String name) {
        super(name);
    }
}
