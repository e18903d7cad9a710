/*
 * Presence listener whose callbacks all do nothing. Publishing, attaching, stopping, SIP start,
 * registration, presence and RLMI notifications are each accepted and ignored, so it can fill any
 * slot that needs a PresenceListener.
 */
package com.jalvatra.sip.presence;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.action.SipControllerApi;

public final class NoopPresenceListener implements PresenceListener {
    public final void publishPresence() {
    }

    public final void attach(SipControllerApi controller) {
    }

    public final void onStop() {
    }

    public final void onSipStarted(SipService2 client) {
    }

    public final void onRegistering(SipAccount account) {
    }

    public final void onRegistrationResult(SipAccount account, int statusCode, int previousStatusCode) {
    }

    public final void onPresence(String from, int status, String statusText) {
    }

    public final void onRlmiNotify(String body) {
    }
}
