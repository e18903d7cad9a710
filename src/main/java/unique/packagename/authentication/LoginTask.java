package unique.packagename.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import joinexpress.app.R;

import unique.packagename.dialer.SplashActivity;
import unique.packagename.http.HttpRequestTask;
import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;

/**
 * Handles the login result. Success adds the account and opens the splash screen; failure shows a
 * message on the login status line.
 */
final class LoginTask extends HttpRequestTask {
	final LoginFragment fragment;
	private final int errorResId;
	private final String username;
	private final String password;

	public LoginTask(LoginFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
		this.errorResId = R.string.login_error;
		this.username = fragment.loginInput.getText().toString();
		this.password = fragment.passwordInput.getText().toString();
	}

	public void onRequestFinished(HttpResult result) {
		if (ResultCode.OK.equals(result.getRootStatus())) {
			AccountAuthenticatorActivity activity = fragment.activity;

			// The credentials are those read from the inputs when the task was created.
			String username = this.username;
			String password = this.password;
			// Now we create new account for the user in the AccountManager
			String accountTypeText = activity.getText(R.string.account_type).toString();
			Account account = new Account(username, accountTypeText);
			AccountManager.get(activity).addAccountExplicitly(account, password, null);

			activity.startActivity(new Intent(activity, SplashActivity.class));
			// The host finishes with RESULT_OK after the splash screen starts.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();

		} else if (ResultCode.AUTH_FAIL.equals(result.getRootStatus())) {
			// AUTH_FAIL shows the login error. Any other non-OK status is reported as a server
			// error.
			fragment.loginStatus.setText(this.errorResId);
		} else {
			fragment.loginStatus.setText(R.string.connect_server_error);
		}
	}
}
