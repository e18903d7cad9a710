/*
 * Reacts to dialpad input. Each number change filters the contacts list and clears the rate text.
 * The one-key event calls the voicemail number taken from settings.
 */
package unique.packagename.dialer;

import android.text.TextUtils;
import android.widget.Toast;

import joinexpress.app.R;

import unique.packagename.call.CallActivity;
import com.jalvatra.settings.SettingsHolder;

final class DialpadListener implements unique.packagename.dialer.widget.DialpadListener {
	
	final DialpadFragment fragment;

	DialpadListener(DialpadFragment parent) {
		this.fragment = parent;
	}

	@Override
	public final void onNumberChanged(String number) {
		// contactsFragment is only assigned after the listener is set in onCreateView, so this
		// guard covers events that arrive before then.
		if (fragment.contactsFragment != null)
			fragment.contactsFragment.onNumberSelected(number);
		fragment.checkRateText.setText("");
	}

	@Override
	public final void onOneKeyPressed() {
		String voiceNumber = SettingsHolder.settings.getVoicemailNumber();
		// An empty voicemail number shows a toast instead of a call. Otherwise the number is
		// called and also shown in the dialpad field.
		if(TextUtils.isEmpty(voiceNumber)) {
			Toast.makeText(fragment.getActivity(), R.string.empty_voice_number_error, Toast.LENGTH_LONG).show();
		} else {
			fragment.startActivity(CallActivity.createCallIntent(fragment.getActivity(), null, voiceNumber, false));
			fragment.dialpad.setNumber(voiceNumber);
		}
	}
}
