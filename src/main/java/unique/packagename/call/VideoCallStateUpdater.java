package unique.packagename.call;

import com.jalvatra.sip.calls.ISipCall;

/**
 * Video counterpart of CallStateUpdater. It sets the hold button first, then the state texts.
 */
final class VideoCallStateUpdater implements java.lang.Runnable {

    private final InVideoCallFragment fragment;
    private final ISipCall call;

    VideoCallStateUpdater(InVideoCallFragment fragment, ISipCall call) {
        this.fragment = fragment;
        this.call = call;
    }

    @Override
    public final void run() {
        fragment.updateHoldButton(call.isHeld());
        fragment.showCallInfo(call);
    }
}
