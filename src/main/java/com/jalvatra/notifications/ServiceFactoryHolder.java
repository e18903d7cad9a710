/*
 * Keeps one service factory in a public static field; it stays null until some code assigns it.
 */
package com.jalvatra.notifications;

public final class ServiceFactoryHolder {
    //-----------------------------------------------------------------------------------------------------------------
    // FIELDS
    //-----------------------------------------------------------------------------------------------------------------
    public static ServiceFactory factory;
}
