/*
 * Turns SIP client events into status updates and retry decisions. Every registration result goes
 * to the call notifier. Success (200), 403 and 407 reset the failure count and cancel any retry.
 * Other non-zero codes count a failure and, for configured accounts, arrange a retry through
 * RetryListener and the retry timer.
 */
package com.jalvatra.sip.registration;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.sip.SipEventHandler;
import com.jalvatra.sip.SipService2;

import java.util.Iterator;

final class SipEventListener implements SipEventHandler {
    final RegistrationController controller;

    private SipEventListener(RegistrationController registrationController) {
        controller = registrationController;
    }
    @Override
    public final void onRegistering(SipAccount sipAccount) {
        // Status 100 stands for registration in progress.
        controller.callNotifier.updateStatus(sipAccount, 100);
    }
    @Override
    public final void onRegistrationResult(SipAccount sipAccount, int statusCode, int previousStatusCode) {
        controller.callNotifier.updateStatus(sipAccount, statusCode);
        AccountState accountState = controller.getAccountState(sipAccount);
        switch (statusCode) {
            // -1 and 0 change nothing but the notifier status.
            case -1:
                break;
            case 200:
                accountState.failureCount = 0;
                controller.getRetryTimer(sipAccount).cancel();
                break;
            case 403:
            case 407:
                accountState.failureCount = 0;
                controller.getRetryTimer(sipAccount).cancel();
                break;
            default:
                if (statusCode != 0) {
                    accountState.failureCount++;
                    if (sipAccount.isConfigured()) {
                        controller.networkMonitor.notifyListener(new RetryListener(controller, sipAccount));
                    }
                }
                break;
        }
    }
    @Override
    public final void onSipStarted(SipService2 service) {
        // When the SIP service starts, each valid account's settings are pushed to it; no
        // registration is started here.
        Iterator accountIterator = controller.accountManager.getValidAccounts().iterator();
        while (accountIterator.hasNext()) {
            controller.sipClient.updateAccount((SipAccount)accountIterator.next());
        }
    }

    SipEventListener(RegistrationController registrationController, byte b) {
        this(registrationController);
    }
}
