package com.jalvatra.contacts;

/**
 * Contact load() callback
 */
public interface ContactCallback {

    /**
     * Called when requested contact is loaded
     */
    void onContactLoaded(Contact contact);

}
