/*
 * Forwards every change of the Dialpad's number text to its listener, including changes from
 * setNumber; the listener field is read on each event, so one set later still gets updates.
 */
package unique.packagename.dialer.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class DialpadTextWatcher implements TextWatcher
{
	final Dialpad dialpad;
	
	DialpadTextWatcher(Dialpad dialpad)
	{
		this.dialpad = dialpad;
	}
	
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// nothing to do here
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Sends the whole current text, not just the changed range.
		if (dialpad.listener != null)
			dialpad.listener.onNumberChanged(s.toString());
	}

	public final void afterTextChanged(Editable s) {
		// nothing to do here
	}
}
