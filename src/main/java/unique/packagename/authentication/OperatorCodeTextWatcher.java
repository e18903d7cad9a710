package unique.packagename.authentication;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the status line after any edit of the operator code.
 */
final class OperatorCodeTextWatcher implements TextWatcher {
	final OperatorCodeFragment fragment;

	OperatorCodeTextWatcher(OperatorCodeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// do nothing
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// do nothing
	}

	@Override
	public void afterTextChanged(Editable s) {
		this.fragment.statusText.setText("");
	}
}
