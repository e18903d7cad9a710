/*
 * Fetches an auth token for the account off the UI thread and routes the splash screen by it.
 * SplashActivity.authenticate starts this thread. A token the activation handler accepts opens
 * MainActivity and closes the splash. A rejected token is invalidated before authentication
 * restarts, so the next request cannot return the same cached token. An empty token or a failed
 * request is only logged, and the splash stays as it is.
 */
package unique.packagename.dialer;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import unique.packagename.activation.ActivationHandlerFactory;
import unique.packagename.main.MainActivity;

final class AuthTokenThread extends Thread {
	
	final SplashActivity activity;
	final Account account;
	
	AuthTokenThread(SplashActivity context, Account account) {
		this.activity = context;
		this.account = account;
	}

	@Override
	public final void run() {
		AccountManager accountManager = AccountManager.get(activity);
		AccountManagerFuture<Bundle> future = accountManager.getAuthToken(account, "operator_code", null, null, null, null);
		
		try {
			// getResult blocks until the authenticator answers, which is why this runs on its own
			// thread rather than on the UI thread.
			Bundle result = future.getResult();
			String token = result.getString(AccountManager.KEY_AUTHTOKEN);
			
			if(TextUtils.isEmpty(token)) {
				Log.w("SplashActivity", "getAuthToken empty token!");
			} else {
				boolean tokenActive = ActivationHandlerFactory.getHandler(activity, "operator_code").isTokenValid(token);
				if(tokenActive) {				
					Intent intent = new Intent(activity, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					activity.finish();
				} else {
					// Invalidation must come before authenticate, because the account manager
					// would otherwise hand back the same stored token and the loop would repeat.
					AccountManager.get(activity).invalidateAuthToken(account.type, token);
					activity.authenticate(account);
				}
			}
		} catch (OperationCanceledException ex) {
			Log.e("SplashActivity", "", ex);
		} catch (IOException ex) {
			Log.e("SplashActivity", "", ex);
		} catch (AuthenticatorException ex) {
			Log.e("SplashActivity", "", ex);
		}
	}

}
