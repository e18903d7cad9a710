package com.jalvatra.engine;

/**
 * Hands the SIP service to SipEventHandler callbacks, starting it on request; stop ends it.
 */
public interface MediaSession {
    void requestService(SipEventHandler handler);
    void requestServiceIfAvailable(SipEventHandler handler);
    void stop();
    void stopIfIdle();
}
