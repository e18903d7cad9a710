/*
 * Delivers the splash delay message: message 0 runs proceed on the splash activity. The activity
 * is held by a weak reference, so a pending message neither keeps a closed activity alive nor acts
 * on one that was collected. Other messages take the default dispatch.
 */
package unique.packagename.dialer;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class SplashHandler extends Handler {

	private final WeakReference activityRef;

	public SplashHandler(SplashActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if(activityRef.get() != null) ((SplashActivity) activityRef.get()).proceed();
			break;
		default:
			super.dispatchMessage(msg);
		}
	}
}
