/*
 * Used by CallActivity.subscribeToCalls to request the current calls again. Once the media session
 * delivers the SIP service, it passes the activity to the call manager's notifyListener. A
 * SipCallStateException from that request is only logged.
 */
package unique.packagename.call;

import android.util.Log;

import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.calls.SipCallManager;
import com.jalvatra.sip.calls.SipCallStateException;

final class CallRequestListener implements SipEventHandler {
	final CallActivity activity;

	CallRequestListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSipChanged(SipService2 sipService) {
		try {
			SipCallManager manager = sipService.getCallManager();
			manager.notifyListener(activity);
		} catch (SipCallStateException e) {
			Log.w("DialerCalling", "requestCalls error", e);
		}
	}
}
