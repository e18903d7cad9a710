package com.jalvatra.provider;

/**
 * Global holder for ChangeListener
 */
public final class ListenerHolder {

    /**
     * Static and shared process-wide; stays null until some caller assigns it.
     */
    public static ChangeListener listener;

}
