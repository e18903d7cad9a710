/*
 * Persistence contract for the global codec settings held on the Codec constants.
 */
package com.jalvatra.sip.c;

public interface CodecsStorage {

    public void load();

    public void save();
}
