package unique.packagename.call;

import android.view.View;

import joinexpress.app.R;

final class SpeakerToggleClickListener implements View.OnClickListener {

	private final InCallFragment fragment;

	SpeakerToggleClickListener(InCallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// A true result from toggleSpeaker marks the speaker button checked. Only the background
		// changes, never the image.
		if (fragment.callActivity.toggleSpeaker()) {
			fragment.speakerButton
					.setBackgroundResource(R.drawable.calling_btn_checked);
		} else {
			fragment.speakerButton
					.setBackgroundResource(R.drawable.button_dialpad);
		}
	}
}
