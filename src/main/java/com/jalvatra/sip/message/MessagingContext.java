/*
 * Bundles an Android Context with an account-change listener and a call notifier. Only the context
 * is publicly readable; the other two are held privately and nothing shown reads them back.
 */
package com.jalvatra.sip.message;

import android.content.Context;

import com.jalvatra.notifications.CallNotifier;
import com.jalvatra.provider.ChangeListener;

public final class MessagingContext {

	public final Context context;
	private ChangeListener accountStore;
	private CallNotifier messageSink;

	public MessagingContext(Context context, ChangeListener accountStore, CallNotifier messageSink) {
		this.context = context;
		this.accountStore = accountStore;
		this.messageSink = messageSink;
	}
}
