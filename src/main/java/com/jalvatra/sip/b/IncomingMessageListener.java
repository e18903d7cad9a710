/*
 * Callback through which a stored message entry is handed to a listener.
 */
package com.jalvatra.sip.b;

import com.jalvatra.provider.entity.MessageEntry;

public interface IncomingMessageListener {
    void onMessage(MessageEntry messageEntry);
}
