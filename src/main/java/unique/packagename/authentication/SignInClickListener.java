package unique.packagename.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import joinexpress.app.R;

/**
 * Rejects only an empty code. Otherwise it requests an "operator_code" token for an account named
 * by the code, and the authenticator then runs the activation.
 */
final class SignInClickListener implements View.OnClickListener {
	final OperatorCodeFragment fragment;


	SignInClickListener(OperatorCodeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.statusText.setText("");
		boolean cancel = false;
		View focusView = null;

		String serialNumber = fragment.operatorCodeInput.getText().toString();

		// Check for a non-empty operator code.
		if (TextUtils.isEmpty(serialNumber)) {
			fragment.operatorCodeInput.setError(fragment.getString(R.string.serial_input_miss));
			focusView = fragment.operatorCodeInput;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fragment.operatorCodeInput.getWindowToken(), 0);

			// The entered code becomes the account name, and the authenticator passes it on as the
			// username.
			final Account account = new Account(serialNumber, fragment.getText(R.string.account_type)
					.toString());
			// The dialog is created once; later taps show it again.
			if (fragment.progressDialog == null) {
				fragment.progressDialog = ProgressDialog.show(fragment.getActivity(),
						null,
						fragment.getActivity().getResources()
								.getText(R.string.serial_input_in_progress));
			}
			fragment.progressDialog.show();
			// Passing the activity lets AccountManager start any intent the authenticator returns.
			// ActivationCallback receives the outcome.
			AccountManager.get(fragment.getActivity()).getAuthToken(
					account,
					"operator_code",
					null,
					fragment.getActivity(),
					new ActivationCallback(fragment), null
			);
		}
	}
}
