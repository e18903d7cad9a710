/*
 * Call controls and display helpers that fragments and click listeners reach through their host
 * activity. BaseCallFragment requires the host to implement it in onAttach, and CallActivity
 * routes each action to the SIP call manager or the audio session.
 */
package unique.packagename.call;

import android.util.Pair;
import android.widget.ImageView;

import com.jalvatra.sip.calls.ISipCall;

public interface CallActivityCallback {
	public abstract void endCall(ISipCall call);

	public abstract void acceptCall(ISipCall call, boolean acceptVideo);

	public abstract void holdCall(ISipCall call);

	public abstract boolean toggleSpeaker();

	public abstract boolean toggleMute(int callId);

	public abstract ISipCall getCurrentCall();

	public abstract Pair<String, String> getCallStateText(ISipCall sipCall);

	public abstract void setContactPhoto(ImageView imageView);

	public abstract void sendDtmf(ISipCall call, String digits);

	public abstract void toggleVideoStream();
}
