package com.jalvatra.presence;

import android.util.Log;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.settings.AccountSettings2;
import com.jalvatra.util.Uri;

/**
 * A task for enabling or disabling presence subscriptions.
 */
final class SubscribeTask implements Runnable {
    /**
     * The presence manager which owns this task.
     */
    final PresenceManager owner;

    //-----------------------------------------------------------------------------------------------------------------
	// FIELDS
	//-----------------------------------------------------------------------------------------------------------------
	/**
	 * True if subscribe, false if unsubscribe.
	 */
	private boolean subscribe;
	
	//-----------------------------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//-----------------------------------------------------------------------------------------------------------------
	/**
	 * Creates a new task.
     *
     * @param owner The presence manager which owns this task.
	 * @param subscribe True to enable, false to disable.
	 */
	public SubscribeTask(PresenceManager owner, boolean subscribe) {
        this.owner = owner;
        this.subscribe = subscribe;
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	// METHODS
	//-----------------------------------------------------------------------------------------------------------------
	/**
	 * Subscribes to presence events.
	 */
	@Override
	public final void run() {
        // owner.controller is assigned in attach, which must run before this task.
        SipAccount account = AccountManagerLocator.getManager().getDefaultAccount();
        AccountSettings2 settings = AccountManagerLocator.getManager().getSettings(account);
        String username = settings.getUserName();
        String host = settings.getSipServer();
        String uri = new Uri(username, host, null).toUriString();

		if(subscribe) {
			// The call is skipped when the manager is already in the requested state. Subscribing
			// also resets versionCounter.
			if(subscribe != owner.subscribed) {
                owner.versionCounter = 0;
                owner.controller.subscribeToPresenceList(account, uri, true);

                // The flag changes only after the call returns, so an exception leaves it
                // unchanged.
                owner.subscribed = subscribe;
            } else {
				Log.w("Rlmi", "RlmiPresenceManager subscribe skipped - already subscribed");
			}
		} else {
			if(subscribe != owner.subscribed) {
                owner.controller.subscribeToPresenceList(account, uri, false);

                owner.subscribed = subscribe;
            } else {
				Log.w("Rlmi", "RlmiPresenceManager unsubscribe skipped - already unsubscribed");
			}
        }
	}
}
