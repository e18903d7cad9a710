/*
 * Base for call-screen fragments. On attach it requires the host activity to implement
 * CallActivityCallback and keeps it for subclasses. On create it asks the media session for the
 * SIP service. When onSipChanged delivers the service, the fragment registers with the call
 * manager and passes itself to notifyListener, and onDestroy unregisters it. The listener
 * callbacks are empty here, and three of them are final, so subclasses cannot override them.
 */
package unique.packagename.call;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.jalvatra.engine.MediaSessionRegistry;
import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.calls.ISipCall;
import com.jalvatra.sip.calls.SipCallListener;
import com.jalvatra.sip.calls.SipCallManager;
import com.jalvatra.sip.calls.SipCallStateException;

import java.util.List;

public class BaseCallFragment extends Fragment implements SipEventHandler, SipCallListener {
	protected CallActivityCallback callActivity;
	protected SipCallManager callService;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the callback fails attach at once, and the message
			// names the activity.
			callActivity = (CallActivityCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ICallActivityCallback");
		}
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MediaSessionRegistry.getSession().requestService(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (callService != null) {
			// callService is set only in onSipChanged, so it stays null if the service never
			// arrived.
			callService.removeListener(this);
		}
	}

	@Override
	public final void onCallChanged(ISipCall i) {
	}

	@Override
	public void onMediaStateChanged(ISipCall i, int offset) {
	}

	@Override
	public final void onCallRemoved(ISipCall i) {
	}

	@Override
	public final void onVideoOffer(ISipCall i) {
	}

	@Override
	public void onCallsChanged(List calls, ISipCall i) {
	}

	@Override
	public void onSipChanged(SipService2 sipService) {
		callService = sipService.getCallManager();
		// Registers for later changes first, then passes this fragment to notifyListener. A
		// SipCallStateException from that request is only logged.
		callService.addListener(this);
		try {
			SipCallManager manager = sipService.getCallManager();
			manager.notifyListener(this);
		} catch (SipCallStateException e) {
			Log.w("BaseCallFragment", "requestCalls error", e);
		}
	}
}
