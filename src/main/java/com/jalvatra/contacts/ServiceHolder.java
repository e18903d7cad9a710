package com.jalvatra.contacts;

/**
 * Global holder for ContactService
 */
public final class ServiceHolder {

    /**
     * Static and shared process-wide; stays null until some caller assigns it.
     */
    public static ContactService service;

}
