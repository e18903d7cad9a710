/*
 * Runnable that InCallFragment.onSipChanged posts to its handler to bring the speaker and
 * microphone buttons in line with the AudioSession it was given.
 */
package unique.packagename.call;

import com.jalvatra.sip.media.AudioSession;

import joinexpress.app.R;

final class CallAudioUpdater implements java.lang.Runnable {

	private final InCallFragment fragment;
	private final AudioSession audioSession;

	CallAudioUpdater(InCallFragment fragment, AudioSession audioSession) {
		this.fragment = fragment;
		this.audioSession = audioSession;
	}

	@Override
	public final void run() {
		// The speaker state changes only the button background, never its image.
		if (audioSession.isSpeakerphoneOn()) {
			fragment.speakerButton
					.setBackgroundResource(R.drawable.calling_btn_checked);

		} else {
			fragment.speakerButton
					.setBackgroundResource(R.drawable.button_dialpad);
		}

		// Mute state is kept per call id, so without a current call the microphone button is left
		// as it is.
		if (fragment.callActivity.getCurrentCall() != null) {

			if (audioSession.isCallMuted(fragment.callActivity.getCurrentCall().getId())) {
				fragment.microphoneButton
						.setImageResource(R.drawable.mic_off);
				fragment.microphoneButton
						.setBackgroundResource(R.drawable.calling_btn_checked);
				// Padding is set again because a background drawable with its own padding replaces
				// the view's padding.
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
}
