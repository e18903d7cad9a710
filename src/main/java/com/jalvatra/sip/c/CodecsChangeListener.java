/*
 * Callback fired when codec priority or enabled settings change.
 */
package com.jalvatra.sip.c;

public interface CodecsChangeListener {
    void onCodecsChanged();
}
