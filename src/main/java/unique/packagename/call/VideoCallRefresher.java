/*
 * Runnable that InVideoCallFragment.onCallsChanged posts to its HideUiHandler. It calls updateCall
 * with the call captured at posting, and a null call changes nothing.
 */
package unique.packagename.call;

import com.jalvatra.sip.calls.ISipCall;

import java.util.List;

final class VideoCallRefresher implements java.lang.Runnable {

    private final InVideoCallFragment fragment;
    private final List callList;
    private final ISipCall call;

    VideoCallRefresher(InVideoCallFragment fragment, List list, ISipCall call) {
        this.fragment = fragment;
        this.callList = list;
        this.call = call;
    }

    @Override
    public final void run() {
        fragment.updateCall(call);
    }
}
