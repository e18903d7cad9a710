/*
 * Voice call screen. onCreateView inflates the layout, wires each button to its listener class and
 * shows the current call at once. The listeners read the package-visible fields microphoneButton,
 * speakerButton and dialpad, plus the inherited callActivity, and act through callActivity. The
 * SIP callbacks onSipChanged, onMediaStateChanged and onCallsChanged do not touch views
 * themselves. Each posts a Runnable to handler, which calls back into updateCall, showCallInfo or
 * updateHoldButton. The view fields are assigned only in onCreateView, so those Runnables assume
 * it has already run.
 */
package unique.packagename.call;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.calls.ISipCall;
import com.jalvatra.sip.media.AudioSession;
import com.jalvatra.util.Uri;

import java.util.List;

import joinexpress.app.R;

import unique.packagename.dialer.widget.Dialpad;

public final class InCallFragment extends BaseCallFragment {

	/**
	 * Created without a Looper argument, it binds to the thread that constructs the fragment.
	 * Posting through it moves view updates onto that thread, whichever thread delivers the
	 * callback.
	 */
	private Handler handler = new Handler();

	private TextView stateText;
	private TextView stateDetailText;
	private View endButton;

	private View acceptButton;
	private View acceptVideoButton;

	ImageButton microphoneButton;
	ImageButton speakerButton;
	private ImageButton holdButton;
	private ImageView avatar;
	Dialpad dialpad;

	/**
	 * URI of the call whose photo was last loaded. updateCall uses it to skip reloading while the
	 * same call stays shown.
	 */
	private Uri avatarUri;

	@Override
	public void onSipChanged(SipService2 sip) {
		super.onSipChanged(sip);
		AudioSession di = sip.getAudioSession();
		handler.post(new CallAudioUpdater(this, di));
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.in_call, null);

		endButton = v.findViewById(R.id.call_end);
		endButton.setOnClickListener(new EndCallClickListener(this));

		acceptButton = v.findViewById(R.id.call_accept);
		acceptButton.setOnClickListener(new AcceptCallClickListener(this));

		acceptVideoButton = v.findViewById(R.id.call_accept_with_video);
		acceptVideoButton
				.setOnClickListener(new AcceptVideoCallClickListener(this));

		microphoneButton = (ImageButton) v.findViewById(R.id.call_microphone);
		// Padding is in pixels. CallAudioUpdater and MicToggleClickListener set the same values
		// again after each background change.
		microphoneButton.setPadding(0, 10, 0, 10);
		microphoneButton.setOnClickListener(new MicToggleClickListener(this));

		speakerButton = (ImageButton) v.findViewById(R.id.call_speaker);
		speakerButton.setOnClickListener(new SpeakerToggleClickListener(this));

		holdButton = (ImageButton) v.findViewById(R.id.call_hold);
		holdButton.setOnClickListener(new HoldCallClickListener(this));

		// The video area is part of the layout but stays hidden on this voice screen.
		v.findViewById(R.id.video).setVisibility(View.GONE);

		this.dialpad = (Dialpad) v.findViewById(R.id.dialpad_component);
		this.dialpad.setBackspaceBtnVisible(false);
		this.dialpad.setListener(new DialpadKeyListener(this));
		v.findViewById(R.id.dialpad).setOnClickListener(
				new DialpadToggleListener(this));

		this.stateText = (TextView) v.findViewById(R.id.call_state);
		this.stateDetailText = (TextView) v.findViewById(R.id.call_state_detail);

		avatar = (ImageView) v.findViewById(R.id.avatar);

		updateCall(callActivity.getCurrentCall());

		return v;
	}

	/**
	 * A null call changes nothing. Example: an incoming call in state 3 without a video request
	 * shows only acceptButton. After its state moves on, the next update hides both buttons.
	 */
	final void updateCall(ISipCall callInfo) {
		if (callInfo != null) {
			this.showCallInfo(callInfo);

			// Both accept buttons are hidden first, so a call that is no longer in state 3 loses
			// them.
			setViewVisible(this.acceptButton, false);
			setViewVisible(this.acceptVideoButton,
					false);
			// the accept buttons are offered only for an incoming call in state 3 (early)
			if (callInfo.isIncoming()
					&& callInfo.getState() == 3) {
				setViewVisible(this.acceptButton, true);
				setViewVisible(this.acceptVideoButton,
						callInfo.isVideoRequested());
			}

			// The photo loads on the first call, when avatarUri is null, or when the URI differs.
			// The new URI is stored only after the photo is set.
			if (avatarUri == null || !avatarUri.equals(callInfo.getUri())) {
				this.callActivity.setContactPhoto(avatar);
				avatarUri = callInfo.getUri();
			}

			updateHoldButton(callInfo.isHeld());
		}
	}

	final void showCallInfo(ISipCall callInfo) {
		// getCallStateText yields a pair: first fills the main state line, second the detail line.
		Pair<String, String> result = callActivity.getCallStateText(callInfo);
		this.stateText.setText(result.first);
		this.stateDetailText.setText(result.second);
	}

	/**
	 * Changes visibility only when it differs, and hiding means GONE. Example: true on an
	 * INVISIBLE view sets VISIBLE. False on an INVISIBLE view sets GONE, since only VISIBLE counts
	 * as shown.
	 */
	private static void setViewVisible(View v, boolean visible) {
		if (visible != (v.getVisibility() == View.VISIBLE)) {
			v.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public static Fragment newInstance() {
		return new InCallFragment();
	}

	@Override
	public void onMediaStateChanged(ISipCall call, int state) {
		// Events for any call other than the one the activity currently shows are dropped.
		if (call.equals(this.callActivity.getCurrentCall())) {
			handler.post(new CallStateUpdater(this, call));
		}
	}

	/**
	 * A held call shows the play icon on the checked background, otherwise the hold icon on the
	 * normal background.
	 */
	void updateHoldButton(boolean onHold) {
		if (onHold) {
			holdButton.setImageResource(R.drawable.play);
			holdButton.setBackgroundResource(R.drawable.calling_btn_checked);
		} else {
			holdButton.setImageResource(R.drawable.hold);
			holdButton.setBackgroundResource(R.drawable.button_dialpad);
		}
	}

	@Override
	public void onCallsChanged(List list, ISipCall current) {
		// The list is passed along but only current drives the refresh.
		handler.post(new CallRefresher(this, list, current));
	}
}
