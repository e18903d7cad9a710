package unique.packagename.call;

import com.jalvatra.sip.calls.ISipCall;

/**
 * Video counterpart of CallAudioUpdater. It sets the hold button first, then the state texts.
 */
final class VideoCallAudioUpdater implements java.lang.Runnable {

    private final InVideoCallFragment fragment;
    private final ISipCall call;

    VideoCallAudioUpdater(InVideoCallFragment fragment, ISipCall call) {
        this.fragment = fragment;
        this.call = call;
    }

    @Override
    public final void run() {
        fragment.updateHoldButton(call.isHeld());
        fragment.showCallInfo(call);
    }
}
