/*
 * Runnable that InCallFragment.onMediaStateChanged posts for the current call only. It refreshes
 * the hold button from isHeld, then the two state texts.
 */
package unique.packagename.call;

import com.jalvatra.sip.calls.ISipCall;

final class CallStateUpdater implements Runnable {

    private final InCallFragment fragment;
    private final ISipCall call;

    CallStateUpdater(InCallFragment fragment, ISipCall call) {
        this.fragment = fragment;
        this.call = call;
    }

    @Override
    public final void run() {
        fragment.updateHoldButton(this.call.isHeld());
        fragment.showCallInfo(this.call);
    }
}
