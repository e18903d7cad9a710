/*
 * After a failed registration, waits for a connect event and then schedules the account's retry
 * timer.
 */
package com.jalvatra.sip.registration;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.util.NetworkListener;

final class RetryListener implements NetworkListener {
    final RegistrationController controller;
    final SipAccount account;

    RetryListener(RegistrationController registrationController, SipAccount sipAccount) {
        controller = registrationController;
        account = sipAccount;
    }
    @Override
    public final void onNetworkChanged(boolean connected) {
        if (connected) {
            // Up to five failures retry after 5000, more after 30000; a failureCount of 6 gives
            // 30000.
            long delay = (controller.getAccountState(account).failureCount <= 5) ? 5000 : 30000;
            controller.getRetryTimer(account).schedule(delay);
        }
    }
}
