package unique.packagename.authentication;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import joinexpress.app.R;

import unique.packagename.activation.ActivationHandlerFactory;
import unique.packagename.main.MainActivity;

/**
 * Connects the platform AccountManager to this app's activation and sign-in screens.
 */
public final class AccountAuthenticator extends AbstractAccountAuthenticator {
	private Context context;

	public AccountAuthenticator(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Unsupported operations return null.
	 */
	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse arg0, Account arg1, Bundle arg2) {
		return null;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse arg0, String arg1) {
		return null;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
	                           Bundle options) {
		Bundle result = new Bundle();

		// Retrieve username from account
		String username = account.name;
		new StringBuilder().append("Authenticator getActivationCode:").append(account);
		AccountManager am = AccountManager.get(context);

		// The handler is chosen by authTokenType. Only status 1 counts as success; any other
		// result bundle is returned unchanged.
		Bundle activationResult = ActivationHandlerFactory.getHandler(context, authTokenType).activate(username);

		// status 1 means the activation succeeded; the authToken is set to the username
		if (1 == activationResult.getInt("status")) {
			// Check to see if an account for this user already exists
			if (!hasAccount(this.context)) {
				// An account is added only when no account of this app's type exists. The username
				// is stored as the password.
				am.addAccountExplicitly(account, username, null);
			}
			// The username itself serves as the auth token, and it is echoed in the result under
			// the standard keys.
			am.setAuthToken(account, authTokenType, username);
			activationResult.putString(AccountManager.KEY_ACCOUNT_NAME, username);
			activationResult.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
			activationResult.putString(AccountManager.KEY_AUTHTOKEN, username);

		}
		return activationResult;
	}

	@Override
	public String getAuthTokenLabel(String arg0) {
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse arg0, Account arg1, String[] arg2) {
		return null;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse arg0, Account arg1, String arg2, Bundle arg3) {
		return null;
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
	                         String[] requiredFeatures, Bundle options) {
		Bundle result = new Bundle();

		Intent i;
		// "webApi" and "operator_code" open the login screens, and "sip" opens the SIP sign-in.
		// Any other type creates an account named after the app right away and opens the main
		// screen.
		if ("webApi".equals(authTokenType) || "operator_code".equals(authTokenType)) {
			i = new Intent(context, AccountAuthenticatorActivity.class);
		} else if ("sip".equals(authTokenType)) {
			i = new Intent(context, SipAuthenticatorActivity.class);
		} else {
			// create account explicitly in AccountManager
			Context context = this.context;
			Account account = new Account(context.getString(R.string.app_name), context.getString(R.string.account_type));
			AccountManager accountManager = AccountManager.get(context);
			accountManager.addAccountExplicitly(account, context.getString(R.string.app_name), null);
			i = new Intent(context, MainActivity.class);
		}
		// The token type travels on as "auth_type", and AccountAuthenticatorActivity uses it to
		// choose its form.
		i.putExtra("auth_type", authTokenType);

		// The response goes with the intent so the started screen can report back to
		// AccountManager.
		i.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		result.putParcelable(AccountManager.KEY_INTENT, i);
		return result;

	}

	@Override
	public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) {
		Bundle result = new Bundle();
		// Removing an account is always allowed.
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
		return result;

	}

	/**
	 * Any exception is logged and reported as "no account".
	 */
	public static boolean hasAccount(Context context) {
		try {
			AccountManager accountManager = AccountManager.get(context);
			Account[] availableAccounts = accountManager.getAccountsByType((String) context.getText(R.string.account_type));
			if (availableAccounts != null && availableAccounts.length > 0) {
				return true;
			}
		} catch (Exception e) {
			Log.w("Authenticator", "Authenticator hasAccount error: "
					+ e);
		}
		return false;
	}

	/**
	 * Returns the first account of this app's type, or null when there is none or the lookup
	 * fails.
	 */
	public static Account getAccount(Context context) {
		try {
			AccountManager accountManager = AccountManager.get(context);
			Account[] availableAccounts = accountManager.getAccountsByType((String) context.getText(R
					.string.account_type));
			if (availableAccounts != null && availableAccounts.length > 0) {
				return availableAccounts[0];
			}
		} catch (Exception e) {
			Log.w("Authenticator", "Authenticator getAccount error", e);
		}
		return null;
	}

	/**
	 * Returns the first account and its stored password, or null when there is none or the lookup
	 * fails.
	 */
	public static Pair getAccountWithPassword(Context context) {
		try {
			AccountManager accountManager = AccountManager.get(context);
			Account[] availableAccounts = accountManager.getAccountsByType((String) context.getText(R
					.string.account_type));
			if (availableAccounts != null && availableAccounts.length > 0) {
				return new Pair<Account, String>(availableAccounts[0], accountManager.getPassword(availableAccounts[0]));
			}
		} catch (Exception e) {
			Log.w("Authenticator", "Authenticator getAccount error",
					e);
		}
		return null;
	}
}
