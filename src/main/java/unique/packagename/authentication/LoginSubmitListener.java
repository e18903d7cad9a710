package unique.packagename.authentication;

import android.text.TextUtils;
import android.view.View;

import joinexpress.app.R;

import unique.packagename.http.HttpAction;

/**
 * Checks the login form on the device before sending anything.
 */
final class LoginSubmitListener implements View.OnClickListener {
	final LoginFragment fragment;

	LoginSubmitListener(LoginFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Every failing check also sets focusView, so it is non-null whenever cancel is true.
		boolean cancel = false;
		View focusView = null;

		// Reset errors.
		this.fragment.loginInput.setError(null);
		this.fragment.passwordInput.setError(null);

		// Store values at the time of the login attempt.
		String login = this.fragment.loginInput.getText().toString();
		String password = this.fragment.passwordInput.getText().toString();

		// Check for a valid password.
		if (TextUtils.isEmpty(password)) {
			this.fragment.passwordInput.setError(this.fragment.getString(R.string.error_field_required));
			focusView = this.fragment.passwordInput;
			cancel = true;
		} else if (password.length() < 4) {
			// Passwords shorter than 4 characters are rejected. Example: "abc" fails and "abcd"
			// passes.
			this.fragment.passwordInput.setError(this.fragment.getString(R.string.error_invalid_password));
			focusView = this.fragment.passwordInput;
			cancel = true;
		}

		// Check for a non-empty login.
		if (TextUtils.isEmpty(login)) {
			// The login is checked last, so when both fields fail, focus goes to the login field.
			this.fragment.loginInput.setError(this.fragment.getString(R.string.error_field_required));
			focusView = this.fragment.loginInput;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Log in in the background.
			new LoginTask(this.fragment, this.fragment.activity).execute(new HttpAction[]{new LoginAction(login, password)});
		}
	}
}
