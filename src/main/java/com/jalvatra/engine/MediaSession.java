package com.jalvatra.engine;

/**
 * Listeners added here are the SipEventHandler callbacks, removed again through removeListener.
 */
public interface MediaSession {
    void start();
    void addListener(SipEventHandler handler);
    void stop();
    void removeListener(SipEventHandler handler);
}
