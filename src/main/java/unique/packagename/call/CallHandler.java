/*
 * UI-thread handler for CallActivity that holds the activity weakly. Message 1 closes the activity
 * only if it still exists and all its calls are finished. Other messages, including posted
 * Runnables, get the default handling.
 */
package unique.packagename.call;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class CallHandler extends Handler {
	private final WeakReference activityRef;

	public CallHandler(CallActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (this.activityRef.get() != null
					&& ((CallActivity) this.activityRef.get())
							.allCallsFinished()) {
				((CallActivity) this.activityRef.get()).finish();
			}
			break;
		default:
			super.dispatchMessage(msg);
		}
	}
}
