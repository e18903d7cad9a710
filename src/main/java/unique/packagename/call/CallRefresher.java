/*
 * Runnable that InCallFragment.onCallsChanged posts to its handler, so updateCall runs there with
 * the current call. A null call leaves the views unchanged.
 */
package unique.packagename.call;

import com.jalvatra.sip.calls.ISipCall;

import java.util.List;

final class CallRefresher implements java.lang.Runnable {

	private final InCallFragment fragment;
	private final List callList;
	private final ISipCall call;

	CallRefresher(InCallFragment fragment, List list, ISipCall call) {
		this.fragment = fragment;
		this.callList = list;
		this.call = call;
	}

	@Override
	public final void run() {
		fragment.updateCall(call);
	}
}
