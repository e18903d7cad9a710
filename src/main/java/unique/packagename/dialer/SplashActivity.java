/*
 * Splash screen that decides where the app starts. onCreate schedules message 0 on SplashHandler,
 * which fires after 4 s with no account and 2 s otherwise; a touch runs proceed at once instead.
 * proceed either starts the add-account flow and closes, or hands the account to AuthTokenThread.
 * That thread calls authenticate again when a token turns out invalid.
 */
package unique.packagename.dialer;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import joinexpress.app.R;

import unique.packagename.authentication.AccountAuthenticator;

public class SplashActivity extends Activity {

	private boolean skipped = false;
	private Intent pendingIntent = null;
	private final SplashHandler handler = new SplashHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		if(AccountAuthenticator.getAccount(this) == null)
			handler.sendEmptyMessageDelayed(0, 4000);	// 4s - proceed to register/login screen
		else 
			handler.sendEmptyMessageDelayed(0, 2000);	// 2s - proceed to the main screen
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!skipped) {
			// Removing the pending message keeps proceed from running a second time when the delay
			// ends, and skipped stops later touches from doing the same.
			handler.removeMessages(0);
			proceed();
			skipped = true;
		}
		return super.onTouchEvent(event);
	}
	
	final void proceed() { 
		Account account = AccountAuthenticator.getAccount(this);
		if(account == null)
		{
			String type = getText(R.string.account_type).toString();
			// With no account, the system add-account flow for this app's account type starts from
			// this activity, and the splash closes.
			AccountManager.get(this).addAccount(type, "operator_code", null, null, this, null, null);
			finish(); // hide loading screen
		}
		else
			authenticate(account);
	}
	
	final void authenticate(Account account) {
		AuthTokenThread thread = new AuthTokenThread(this, account);
		thread.start();
	}
	
}
