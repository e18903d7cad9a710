package com.jalvatra.contacts;

/**
 * The contact list tabs, numbered from 1; values() lists them in page order.
 */
public final class ContactTabs {
    public static final int ALL = 1;
    public static final int STARRED = 2;

    public static int[] values() {
        return new int[] { ALL, STARRED };
    }
}
