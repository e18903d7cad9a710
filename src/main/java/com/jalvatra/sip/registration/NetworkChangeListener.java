/*
 * Keeps registrations in step with connectivity. Losing the network marks it unavailable, resets
 * the client and unregisters each valid account. Gaining it registers each valid account that
 * passes the same checks as the initial pass. networkAvailable records whether the previous event
 * was a connect, which decides whether the client is reset before registering again.
 */
package com.jalvatra.sip.registration;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.settings.AccountSettings2;
import com.jalvatra.util.NetworkListener;
import com.jalvatra.util.StringUtils2;

import android.util.Log;

import java.util.Iterator;

final class NetworkChangeListener implements NetworkListener {
	final RegistrationController controller;

	NetworkChangeListener(RegistrationController registrationController) {
		controller = registrationController;
	}
	@Override
	public final void onNetworkChanged(boolean connected) {
		if (connected) {
			// Only a connect that follows another connect with no disconnect between resets the
			// client first. The first connect, or one after a disconnect, skips this because the
			// disconnect branch already reset.
			if (controller.networkAvailable) {
				controller.sipClient.resetAll();
			}
			Iterator accountIterator = controller.accountManager.getValidAccounts().iterator();
			while (true) {
				boolean userProvided;
				boolean passwordProvided;
				boolean serverProvided;
				boolean portProvided;
				while (accountIterator.hasNext()) {
					SipAccount account = (SipAccount)accountIterator.next();
					if (account.isConfigured()) {
                        AccountSettings2 accountSettings = controller.accountManager.getSettings(account);
						String username = accountSettings.getUserName();
						String password = accountSettings.getPassword();
						String server = accountSettings.getSipServer();
						int port = accountSettings.getSipPort();
						userProvided = !StringUtils2.isEmpty(username);
						passwordProvided = !StringUtils2.isEmpty(password);
						serverProvided = !StringUtils2.isEmpty(server);
						// A port of zero or more counts as given; the text fields must not be
						// StringUtils2.isEmpty.
						portProvided = port >= 0;
						boolean registerPossible = userProvided && passwordProvided && serverProvided && portProvided;
						if (!registerPossible) {
							Log.w("SipRegistrationControl", String.format("SipRegistrationController account:%s register possible:%b (userProvided:%b passwordProvided:%b serverProvided:%b portProvided:%b)", account, registerPossible, userProvided, passwordProvided, serverProvided, portProvided));
						}
						if (registerPossible) {
							RegistrationCondition unmetCondition = null;
							// Any unmet condition in the controller's set blocks this account; the
							// scan stops at the first one found.
							Iterator iterator = controller.conditions.iterator();
							while (iterator.hasNext()) {
									RegistrationCondition condition = (RegistrationCondition)iterator.next();
									if (!condition.isMet()) {
											unmetCondition = condition;
											break;
									}
							}
							if (unmetCondition == null) {
									// Register exceptions are logged and the loop moves on to the
									// next account.
									try {
											controller.sipClient.register(account);
											continue;
									} catch (Exception e) {
											Log.w("SipRegistrationControl", String.format("SipRegistrationController account registration error account:%s error:%s", account, e));
											continue;
									}
							} else {
									Log.w("SipRegistrationControl", String.format("SipRegistrationController account registration skipped - condition not met:%s account:%s", unmetCondition, account));
									continue;
							}
						} else {
							Log.w("SipRegistrationControl", "SipRegistrationController account registration skipped - account settings incomplete: " + account);
							continue;
						}
					} else {
						Log.w("SipRegistrationControl", "SipRegistrationController account registration skipped - account is not valid: " + account);
						continue;
					}
				}
				// Set only after the loop, so the register calls above still see the value from
				// before this event.
				controller.networkAvailable = true;
				return;
			}
		} else {
			// Cleared before resetting, so a later connect knows the client was already reset.
			controller.networkAvailable = false;
			controller.sipClient.resetAll();
			Iterator accountIterator = controller.accountManager.getValidAccounts().iterator();
			while (accountIterator.hasNext()) {
				controller.sipClient.unregister((SipAccount)accountIterator.next());
			}
		}
	}
}
