/*
 * Applies one call-list update to CallActivity on the handler's thread. The first update places
 * the outgoing call when the list is empty and a number is known. Every update then sets the
 * proximity sensor, sets or clears the keep-awake window flags and the wake lock depending on
 * whether all calls are finished, picks the fragment for the given call, and schedules closing
 * once all calls have ended. currentCall is assigned last, so the new-call check compares against
 * the previous update.
 */
package unique.packagename.call;

import android.content.Context;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.WindowManager;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.sip.calls.ISipCall;
import com.jalvatra.sip.calls.SipCallStateException;
import com.jalvatra.util.StringUtils2;
import com.jalvatra.util.Uri;

import java.util.List;

final class CallUpdateTask implements Runnable {
	final List calls;
	final ISipCall call;
	final CallActivity activity;

	CallUpdateTask(CallActivity activity, List calls, ISipCall call) {
		this.activity = activity;
		this.calls = calls;
		this.call = call;
	}

	@Override
	public final void run() {
		activity.calls = calls;
		// Only the first update may dial. If that update already contains calls, nothing is
		// dialed.
		if (!activity.callsRequested) {
			activity.callsRequested = true;
			if (calls.isEmpty()) {
				if (!StringUtils2.isEmpty(activity.number)) {
					try {
						SipAccount account = AccountManagerLocator
								.getManager().getDefaultAccount();
						Uri uri = new Uri(
								activity.number, null,
							activity.displayName, null);
						activity.callController.makeCall(account, uri, activity.contact, activity.videoCall);
					} catch (SipCallStateException e) {
						Log.e("DialerCalling", "makeCall", e);
					}
				}
			}
		}
		// The sensor is enabled only for a confirmed call without active video. A null call turns
		// it off.
		if (call != null && (call.isConfirmed() && !call.isVideoActive())) {
			activity.proximitySensor.setProximityEnabled(true);
		} else {
			activity.disableProximitySensor();
		}
		// While any call is live, the window stays on, turns the screen on and shows over the lock
		// screen; the flags are cleared once all calls are finished.
		if (activity.allCallsFinished()) {
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			// Released once and set to null, so a later live update acquires a new lock. Errors
			// are only logged.
			if (activity.wakeLock != null) {
				try {
					activity.wakeLock.release();
					Log.i("DialerCalling", "Released WakeLock");
				} catch (Exception e) {
					Log.w("DialerCalling",
							"error releasing WakeLock: " + e);
				}
				activity.wakeLock = null;
			}
		} else {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			// A lock is acquired only when none is held, so repeated updates do not stack locks.
			if (activity.wakeLock == null) {
				try {
					PowerManager pm = (PowerManager) activity
							.getSystemService(Context.POWER_SERVICE);
					activity.wakeLock = pm.newWakeLock(
							PowerManager.FULL_WAKE_LOCK
									| PowerManager.ACQUIRE_CAUSES_WAKEUP,
							"Dialer");
					activity.wakeLock.acquire();
					Log.i("DialerCalling", "acquired WakeLock");
				} catch (Exception e) {
					Log.w("DialerCalling", "error acquiring WakeLock: "
							+ e);
				}
			}
		}
		Fragment fragment = null;
		if (call != null) {
			// A call that differs from the previous one refreshes the action bar from the call's
			// contact and URI.
			if (!call.equals(activity.currentCall)) {
				activity.updateCallInfo(call.getContact(), call.getUri().user,
						call.getUri().displayName);
			}
			// The checks run in order. An unconfirmed call of type 1 gets InCallFragment, more
			// than one call gets EmptyCallFragment, active video gets InVideoCallFragment unless
			// the call is disconnected, and anything else gets InCallFragment. A new instance is
			// made only when the shown fragment is of another type. Example: two calls with the
			// given one confirmed give EmptyCallFragment.
			if (call.getType() == 1 && !call.isConfirmed()) {
				if (!(activity.fragment instanceof InCallFragment)) {
					fragment = InCallFragment.newInstance();
				}
			} else if (calls.size() > 1) {
				if (!(activity.fragment instanceof EmptyCallFragment)) {
					fragment = EmptyCallFragment.newInstance();
				}
			} else if (call.isVideoActive()) {
				if (!call.isDisconnected()) {
					if (!(activity.fragment instanceof InVideoCallFragment)) {
						fragment = InVideoCallFragment.newInstance();
					}
				} else if (!(activity.fragment instanceof InCallFragment)) {
					fragment = InCallFragment.newInstance();
				}
			} else if (!(activity.fragment instanceof InCallFragment)) {
				fragment = InCallFragment.newInstance();
			}
		}
		if (fragment != null) {
			activity.switchFragment(fragment);
		}
		if (activity.allCallsFinished()) {
			// CallHandler closes the screen after 3 s, and it checks again then that all calls are
			// still finished.
			activity.handler.sendEmptyMessageDelayed(1, 3000);
		}
		activity.currentCall = call;
	}
}
