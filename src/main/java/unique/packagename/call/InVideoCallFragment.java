/*
 * Video call screen, parallel to InCallFragment but with no accept, speaker or avatar handling.
 * Its handler is a HideUiHandler, which runs posted Runnables and also hides the uiComponents
 * overlay on message 1. onCreateView schedules that message, and ShowControlsListener is set on
 * the video view. onMediaStateChanged and onCallsChanged call the superclass first, then post
 * VideoCallStateUpdater or VideoCallRefresher. These call back into updateHoldButton, showCallInfo
 * and updateCall, so the view fields set in onCreateView must already exist.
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
import android.widget.TextView;

import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.calls.ISipCall;
import com.jalvatra.sip.media.AudioSession;

import java.util.List;

import joinexpress.app.R;

import unique.packagename.dialer.widget.Dialpad;
import unique.packagename.dialer.widget.VideoContent;

public final class InVideoCallFragment extends BaseCallFragment {

    /**
     * Shared by posted Runnables and the delayed hide message. HideUiHandler tells the two apart
     * by the message's what value.
     */
    Handler handler = new HideUiHandler(this);

    private TextView stateText;
    private TextView stateDetailText;
    private View endButton;

    ImageButton microphoneButton;

    private ImageButton holdButton;

    VideoContent videoContent;

    Dialpad dialpad;

    /**
     * Container of the call controls. HideUiHandler makes it INVISIBLE, so it keeps its space in
     * the layout.
     */
    View uiComponents;

    @Override
    public void onSipChanged(SipService2 sip) {
        super.onSipChanged(sip);
        AudioSession di = sip.getAudioSession();
        handler.post(new MediaSetupTask(this, di));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.in_video_call, null);

        uiComponents = v.findViewById(R.id.ui_components);

        endButton = v.findViewById(R.id.call_end);
        endButton.setOnClickListener(new EndCallListener(this));

        videoContent = (VideoContent) v.findViewById(R.id.call_video);
        videoContent.setOnClickListener(new ShowControlsListener(this));
        // hide the call controls after five seconds
        handler.sendEmptyMessageDelayed(1, 5000);

        microphoneButton = (ImageButton) v.findViewById(R.id.call_microphone);
        // Padding is in pixels. updateMuteButton applies the same values again after each
        // background change.
        microphoneButton.setPadding(0, 10, 0, 10);
        microphoneButton.setOnClickListener(new ToggleMuteListener(this));

        holdButton = (ImageButton) v.findViewById(R.id.call_hold);
        holdButton.setOnClickListener(new HoldCallListener(this));

        v.findViewById(R.id.audio).setOnClickListener(new VideoToggleListener(this));

        this.dialpad = (Dialpad) v.findViewById(R.id.dialpad_component);
        this.dialpad.setBackspaceBtnVisible(false);
        this.dialpad.setListener(new DialerKeyListener(this));
        v.findViewById(R.id.dialpad).setOnClickListener(new ToggleDialerListener(this));

        this.stateText = (TextView) v.findViewById(R.id.call_state);
        this.stateDetailText = (TextView) v.findViewById(R.id.call_state_detail);

        // Fills the state texts and hold button at once instead of waiting for the first callback.
        updateCall(callActivity.getCurrentCall());

        return v;
    }

    /**
     * Only the state texts and hold button are refreshed here. A null call changes nothing.
     */
    final void updateCall(ISipCall callInfo) {
        if (callInfo != null) {
            this.showCallInfo(callInfo);

            updateHoldButton(callInfo.isHeld());
        }
    }

    final void showCallInfo(ISipCall callInfo) {
        Pair<String, String> result = callActivity.getCallStateText(callInfo);
        this.stateText.setText(result.first);
        this.stateDetailText.setText(result.second);
    }

    public static Fragment newInstance() {
        return new InVideoCallFragment();
    }

    @Override
    public void onMediaStateChanged(ISipCall call, int state) {
        // The superclass sees every event. Only events for the current call reach this screen's
        // views.
        super.onMediaStateChanged(call, state);

        if (call.equals(this.callActivity.getCurrentCall())) {
            handler.post(new VideoCallStateUpdater(this, call));
        }
    }

    /**
     * Same look as the voice screen: the play icon on the checked background while held, otherwise
     * the hold icon.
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

    /**
     * Shows the microphone of the current call muted (mic_off on the checked background) or not,
     * as the voice call screen does.
     */
    void updateMuteButton(boolean muted) {
        if (muted) {
            microphoneButton.setImageResource(R.drawable.mic_off);
            microphoneButton.setBackgroundResource(R.drawable.calling_btn_checked);
        } else {
            microphoneButton.setImageResource(R.drawable.mic_on);
            microphoneButton.setBackgroundResource(R.drawable.button_dialpad);
        }
        // Set again because a background drawable with its own padding replaces the view's
        // padding.
        microphoneButton.setPadding(0, 10, 0, 10);
    }

    @Override
    public void onCallsChanged(List list, ISipCall current) {
        super.onCallsChanged(list, current);
        // The superclass gets the full list. The refresh uses only current.
        handler.post(new VideoCallRefresher(this, list, current));
    }
}
