/*
 * Click listener for the voice screen's microphone button. It toggles mute for the current call's
 * id and redraws the button from the result.
 */
package unique.packagename.call;

import android.view.View;

import joinexpress.app.R;

final class MicToggleClickListener implements View.OnClickListener {

	private final InCallFragment fragment;

	MicToggleClickListener(InCallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The value toggleMute returns is taken as the new muted state. True shows mic_off on the
		// checked background, false shows mic_on on the normal one.
		if (fragment.callActivity.toggleMute(fragment.callActivity
				.getCurrentCall().getId())) {
			fragment.microphoneButton
					.setImageResource(R.drawable.mic_off);
			fragment.microphoneButton
					.setBackgroundResource(R.drawable.calling_btn_checked);
			// Padding is restored after the background swap, matching CallAudioUpdater.
			fragment.microphoneButton.setPadding(0, 10, 0, 10);
		} else {
			fragment.microphoneButton
					.setImageResource(R.drawable.mic_on);
			fragment.microphoneButton
					.setBackgroundResource(R.drawable.button_dialpad);
			fragment.microphoneButton.setPadding(0, 10, 0, 10);
		}
	}
}
