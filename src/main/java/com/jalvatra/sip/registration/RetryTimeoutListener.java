/*
 * Fires when an account's retry timer elapses and asks the SIP client to register that account
 * again, closing the retry loop started by SipEventListener.
 */
package com.jalvatra.sip.registration;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.util.TimerCallback;

final class RetryTimeoutListener implements TimerCallback {
    final RegistrationController controller;
    final SipAccount account;

    RetryTimeoutListener(RegistrationController registrationController, SipAccount sipAccount) {
        controller = registrationController;
        account = sipAccount;
    }
    @Override
    public final void onTimer() {
        controller.sipClient.register(account);
    }
}
