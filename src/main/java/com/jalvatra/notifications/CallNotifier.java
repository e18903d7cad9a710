/*
 * Declares what a call notifier must handle: the current calls with the active one, an account's
 * status, a notification for a URI, and clearing notifications.
 */
package com.jalvatra.notifications;

import android.content.Context;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.sip.calls.ISipCall;
import com.jalvatra.util.Uri;

import java.util.List;

public interface CallNotifier {
	void updateCalls(List<ISipCall> calls, ISipCall activeCall);
	void updateStatus(SipAccount account, int status);
	void showNotification(Context context, Uri uri);

	void clearNotifications();
}
