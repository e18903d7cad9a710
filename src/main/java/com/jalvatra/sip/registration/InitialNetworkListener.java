/*
 * Runs one registration pass when the controller starts. If the network is up, each valid account
 * is registered once it passes three checks: configured account, complete settings, then all
 * controller conditions met. Every skipped account or failed attempt is logged. Unlike
 * NetworkChangeListener, it neither resets the client nor touches networkAvailable.
 */
package com.jalvatra.sip.registration;

import android.util.Log;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.settings.AccountSettings2;
import com.jalvatra.util.NetworkListener;
import com.jalvatra.util.StringUtils2;

import java.util.Iterator;

final class InitialNetworkListener implements NetworkListener {
	final RegistrationController controller;

	InitialNetworkListener(RegistrationController registrationController) {
		controller = registrationController;
	}
	@Override
	public final void onNetworkChanged(boolean connected) {
		if (connected) {
			Iterator accountIterator = controller.accountManager.getValidAccounts().iterator();
			// The outer loop runs only once: when the accounts run out, it returns.
			while (true) {
				while (accountIterator.hasNext()) {
					SipAccount account = (SipAccount)accountIterator.next();
					if (account.isConfigured()) {
						boolean userProvided;
						boolean passwordProvided;
						boolean serverProvided;
						boolean portProvided;
                        AccountSettings2 accountSettings = controller.accountManager.getSettings(account);
						String username = accountSettings.getUserName();
						String password = accountSettings.getPassword();
						String server = accountSettings.getSipServer();
                        int port = accountSettings.getSipPort();
                        // The three strings must not be StringUtils2.isEmpty; the port only has to
                        // be zero or more, so -1 fails and 0 passes.
                        userProvided = !StringUtils2.isEmpty(username);
						passwordProvided = !StringUtils2.isEmpty(password);
						serverProvided = !StringUtils2.isEmpty(server);
						portProvided = port >= 0;
						// All four must hold; the warning below logs which one failed.
						boolean registerPossible = userProvided && passwordProvided && serverProvided && portProvided;
						if (!registerPossible) {
							Log.w("SipRegistrationControl", String.format("SipRegistrationController account:%s register possible:%b (userProvided:%b passwordProvided:%b serverProvided:%b portProvided:%b)", account, registerPossible, userProvided, passwordProvided, serverProvided, portProvided));
						}
						if (registerPossible) {
							RegistrationCondition unmetCondition = null;
							// The first condition whose isMet is false stops the scan and blocks
							// this account; an empty condition set lets every account through.
							Iterator iterator = controller.conditions.iterator();
							while (iterator.hasNext()) {
									RegistrationCondition condition = (RegistrationCondition)iterator.next();
									if (!condition.isMet()) {
											unmetCondition = condition;
											break;
									}
							}
							if (unmetCondition == null) {
									// A register failure is caught and logged, so the remaining
									// accounts still get their attempt.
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
                return;
			}
		} else {
			// Not connected: nothing is registered and no retry is set up here.
			Log.w("SipRegistrationControl", "SipRegistrationController registration skipped - network connection not available!");
		}
	}
}
