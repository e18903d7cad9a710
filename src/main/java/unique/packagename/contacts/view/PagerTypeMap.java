/*
 * Maps each ContactTabs value minus one to an icon kind: STARRED's slot holds 1, and every other
 * slot stays 0.
 */
package unique.packagename.contacts.view;

import com.jalvatra.contacts.ContactTabs;

final class PagerTypeMap {
    static final int[] typeIndexMap = new int[ContactTabs.values().length];
    static {
        try {
            typeIndexMap[ContactTabs.STARRED - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
