/*
 * Holds two mode constants and a mutable static current mode that starts as FIRST. The constructor
 * is protected on a final class, so only code in this package can create an instance.
 */
package unique.packagename.balance.service;

public final class RequestMode {

    public static final int FIRST = 0x0001;

    public static final int SECOND = 0x0002;

    public static final int DEFAULT = FIRST;

    public static int current = DEFAULT;

    private static final int[] VALUES = {FIRST, SECOND};

    protected RequestMode() {
        super();
    }
}
