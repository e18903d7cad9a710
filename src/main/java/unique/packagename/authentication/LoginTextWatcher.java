package unique.packagename.authentication;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears both status lines after any edit, so an old error goes away once the user changes a
 * field.
 */
final class LoginTextWatcher implements TextWatcher {
	final LoginFragment fragment;

	LoginTextWatcher(LoginFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		this.fragment.loginStatus.setText("");
		this.fragment.provisioningStatus.setText("");
	}
}
