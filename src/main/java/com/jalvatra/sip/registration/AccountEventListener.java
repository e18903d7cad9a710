/*
 * Reacts to account manager events by updating the SIP client, the per-account state and the
 * status notification through the shared RegistrationController.
 */
package com.jalvatra.sip.registration;

import com.jalvatra.accounts.AccountListener;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.tunnel.TunnelSettings;
import com.jalvatra.util.Uri;

final class AccountEventListener implements AccountListener {
    final RegistrationController controller;

    AccountEventListener(RegistrationController registrationController) {
        controller = registrationController;
    }
    @Override
    public final void onDefaultAccountChanged(SipAccount sipAccount) {
    	// Shows the stored status of the new default account and points Uri's default host at its
    	// domain.
    	com.jalvatra.sip.action.AccountState accountState = controller.sipController.accountStateStore.getState(sipAccount);
        Uri.setDefaultHost(sipAccount.getDomain());
        controller.callNotifier.updateStatus(sipAccount, accountState.status);
    }
    @Override
    public final void onAccountRemoved(SipAccount sipAccount) {
        // Drops the stored state before the client forgets the account.
        controller.sipController.accountStateStore.removeState(sipAccount);
        controller.sipClient.removeAccount(sipAccount);
    }
    @Override
    public final void onAccountAdded(SipAccount sipAccount) {
    }
    @Override
    public final void onAccountSettingsChanged(SipAccount sipAccount) {
        // A pending tunnel_changed flag is cleared and answered with a full restart of the
        // account; otherwise its settings are pushed and it registers again. Clearing first means
        // each time the flag is set causes one restart.
        boolean b = false;
        if (sipAccount.active) {
            Uri.setDefaultHost(sipAccount.getDomain());
        }
        TunnelSettings tunnelSettings = new TunnelSettings(controller.context);
        if (tunnelSettings.prefs.getBoolean("tunnel_changed", false)) {
            tunnelSettings.prefs.edit().putBoolean("tunnel_changed", false).commit();
            b = true;
        }
        if (b) {
            controller.sipClient.restartAccount(sipAccount);
        } else {
            controller.sipClient.updateAccount(sipAccount);
            controller.sipClient.register(sipAccount);
        }
    }
}
