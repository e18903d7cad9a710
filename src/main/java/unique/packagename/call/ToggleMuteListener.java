package unique.packagename.call;

import android.view.View;

final class ToggleMuteListener implements View.OnClickListener {
	final InVideoCallFragment fragment;
	ToggleMuteListener(InVideoCallFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		// Flips the key tone for the current call's id and shows the new state; a current call is
		// required.
		fragment.updateKeyToneButton(
			fragment.callActivity.toggleKeyTone(
			fragment.callActivity.getCurrentCall().getId()));
	}
}
