/*
 * Implements the SIP engine's CallNotifier for a service. Account registration changes become the
 * foreground status notification with id 1, and call list changes become the call notification
 * with id 2, built by CallNotificationBuilder. The registration state and account title are stored
 * in an AccountNotificationState before the notification is built. CallAvatarView reaches back
 * into notificationManager and notification to repost id 2 when a photo loads, so those two fields
 * are package-private and shared.
 */
package unique.packagename.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.notifications.CallNotifier;
import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.sip.calls.ISipCall;
import com.jalvatra.util.Uri;

import java.util.Iterator;
import java.util.List;

import joinexpress.app.R;

import unique.packagename.call.CallActivity;
import unique.packagename.dialer.SplashActivity;

public final class ServiceNotificationController implements CallNotifier {
	private AccountNotificationState accountState;
	NotificationManager notificationManager;
	CallNotificationBuilder notification;
	private Service service;

	public ServiceNotificationController(Service service) {
		super();
		this.service = service;
		this.notificationManager = ((NotificationManager) service
				.getSystemService(Context.NOTIFICATION_SERVICE));
		this.accountState = new AccountNotificationState(this.service);
		this.notification = new CallNotificationBuilder(this.service, this);
	}

	@Override
	public final void updateStatus(SipAccount account, int registrationState) {
		// Inactive accounts are ignored entirely, so their registration changes update neither the
		// stored state nor the notification.
		if (account.active) {
			this.accountState.state = registrationState;
			this.accountState.message = AccountManagerLocator.getManager()
					.getSettings(account).getDisplayName();
			// State and title are stored even when the status notification is disabled, but then
			// nothing is posted and startForeground is not called.
			if (SettingsHolder.settings.isStatusNotificationEnabled()) {
				Service foregroundService = this.service;
				AccountNotificationState status = this.accountState;
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						status.context);
				// Maps the state to text and icon: -1 and 0 show not registered, 100 shows trying,
				// 200 shows registered with the active icon, and any other value shows its code
				// and reason with the inactive icon.
				switch (status.state) {
				case -1: {
					// clears the account name, then is shown as not registered
					status.message = "";
				}
				case 0: {
					builder.setContentText(status.context
							.getString(R.string.account_not_registered));
					builder.setSmallIcon(R.drawable.icon_inactive);
					break;
				}
				case 100: {
					builder.setContentText(status.context
							.getString(R.string.account_trying_register));
					builder.setSmallIcon(R.drawable.icon_inactive);
					break;
				}
				case 200: {
					builder.setContentText(status.context
							.getString(R.string.account_registered));
					builder.setSmallIcon(R.drawable.icon);
					break;
				}
				default:
					// Any other code is shown as the number followed by its reason phrase; for
					// example, 403 gives "403 Forbidden".
					StringBuilder text = new StringBuilder().append(status.state).append(" ");
					int code = status.state;
					String reason;

					// SIP response code to its reason phrase
					switch (code) {
					case 100:
						reason = "Trying";
						break;
					case 180:
						reason = "Ringing";
						break;
					case 181:
						reason = "Call Being Forwarded";
						break;
					case 182:
						reason = "Call Queued";
						break;
					case 183:
						reason = "Session Progress";
						break;
					case 200:
						reason = "Ok";
						break;
					case 202:
						reason = "Accepted";
						break;
					case 300:
						reason = "Multiple Choices";
						break;
					case 301:
						reason = "Moved Permanently";
						break;
					case 302:
						reason = "Moved Temporarily";
						break;
					case 305:
						reason = "Use Proxy";
						break;
					case 380:
						reason = "Alternative Service";
						break;
					case 400:
						reason = "Bad Request";
						break;
					case 401:
						reason = "Unauthorized";
						break;
					case 402:
						reason = "Payment Required";
						break;
					case 403:
						reason = "Forbidden";
						break;
					case 404:
						reason = "Not Found";
						break;
					case 405:
						reason = "Method Not Allowed";
						break;
					case 406:
						reason = "Not Acceptable";
						break;
					case 407:
						reason = "Proxy Authentication Required";
						break;
					case 408:
						reason = "Request Timeout";
						break;
					case 409:
						reason = "Conflict";
						break;
					case 410:
						reason = "Gone";
						break;
					case 411:
						reason = "Length Required";
						break;
					case 413:
						reason = "Request Entity Too Large";
						break;
					case 414:
						reason = "Request URI Too Long";
						break;
					case 415:
						reason = "Unsupported Media Type";
						break;
					case 416:
						reason = "Unsupported URI Scheme";
						break;
					case 420:
						reason = "Bad Extention";
						break;
					case 421:
						reason = "Extension Required";
						break;
					case 423:
						reason = "Interval Too Brief";
						break;
					case 480:
						reason = "Temporarily Unavailable";
						break;
					case 481:
						reason = "Call Or Transaction Does Not Exist";
						break;
					case 482:
						reason = "Loop Detected";
						break;
					case 483:
						reason = "Too Many Hops";
						break;
					case 484:
						reason = "Address Incomplete";
						break;
					case 485:
						reason = "Ambiguous";
						break;
					case 486:
						reason = "Busy Here";
						break;
					case 487:
						reason = "Request Terminated";
						break;
					case 488:
						reason = "Not Acceptable Here";
						break;
					case 491:
						reason = "Request Pending";
						break;
					case 493:
						reason = "Undecipherable";
						break;
					case 500:
						reason = "Server Internal Error";
						break;
					case 501:
						reason = "Not Implemented";
						break;
					case 502:
						reason = "Bad Gateway";
						break;
					case 503:
						reason = "Service Unavailable";
						break;
					case 504:
						reason = "Server Timeout";
						break;
					case 505:
						reason = "Version Not Supported";
						break;
					case 513:
						reason = "Message Too Large";
						break;
					case 600:
						reason = "Busy Everywhere";
						break;
					case 603:
						reason = "Declined";
						break;
					case 604:
						reason = "Does Not Exist Anywhere";
						break;
					case 605:
						reason = "Not Acceptable";
						break;
					// Codes that are not listed repeat the number, so 499 gives "499 499".
					default:
						reason = String.valueOf(code);
						break;
					}

					builder.setContentText(text.append(reason).toString());
					builder.setSmallIcon(R.drawable.icon_inactive);
					break;
				}

				// An empty message, as after state -1, falls back to the app name as the title.
				if ("".equals(status.message)) {
					builder.setContentTitle(status.context
							.getString(R.string.app_name));
				} else {
					builder.setContentTitle(status.message);
				}

				// Tapping the status notification opens the launcher entry activity.
				Intent intent = new Intent(status.context, SplashActivity.class);
				intent.setAction("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.LAUNCHER");
				builder.setContentIntent(PendingIntent.getActivity(status.context, 0,
						intent, 0x8000000));
				// Each update posts id 1 again through startForeground, which replaces the
				// previous status notification and keeps the service in the foreground.
				foregroundService.startForeground(1, builder.build());
			}
		}
	}

	@Override
	public final void clearNotifications() {
		// Passing false leaves foreground state but keeps the status notification visible; the
		// call notification is then cancelled.
		this.service.stopForeground(false);
		this.notificationManager.cancel(2);
	}

	@Override
	public final void showNotification(Context context, Uri uri) {
		Intent intent = CallActivity.createNumberIntent(context, uri.user,
				uri.displayName);
		context.startActivity(intent);
	}

	@Override
	public final void updateCalls(List calls, ISipCall activeCall) {
		// The builder fields are set before the check, so later reposts from CallAvatarView show
		// the current call.
		this.notification.activeCall = activeCall;
		this.notification.calls = calls;
		Iterator iterator = this.notification.calls.iterator();
		// Stays true for an empty list, so having no calls cancels the notification; calls must
		// not be null, because its iterator is read directly.
		boolean allTerminated = true;
		while (iterator.hasNext()) {
			if (!(((ISipCall) iterator.next()).isDisconnected())) {
				allTerminated = false;
				break;
			}
		}

		// For example, one disconnected call plus one live call leaves this false, and id 2 is
		// posted again.
		if (allTerminated) {
			this.notificationManager.cancel(2);
		} else {
			this.notificationManager.notify(2, this.notification.build());
		}
	}
}
