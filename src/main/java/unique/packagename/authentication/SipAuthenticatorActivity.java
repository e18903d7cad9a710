package unique.packagename.authentication;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.engine.MediaSession;
import com.jalvatra.engine.MediaSessionRegistry;
import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.sip.SipEventHandler;
import com.jalvatra.sip.SipService2;

import joinexpress.app.R;

import unique.packagename.notification.NotificationService;
import unique.packagename.service.SipService;

/**
 * SIP sign-in screen. It follows registration events from the session and shows a progress screen
 * while registration runs.
 */
public class SipAuthenticatorActivity extends ActionBarActivity implements SipEventHandler {
	SignInFragment registrationFragment;
	AccountManager2 accountStore;
	private MediaSession sipEventHub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_frame);
		this.registrationFragment = new SignInFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, registrationFragment).commit();
		// The SIP and notification services are started before the listener is added.
		SipService.start(this,true);
		NotificationService.launch(this);

		sipEventHub = MediaSessionRegistry.getSession();
		sipEventHub.requestService(new SipAttachListener(this));

		accountStore = AccountManagerLocator.getManager();

		String title = SettingsHolder.settings.getAppCustomName();
		// The settings title replaces the action bar title only when it is non-empty.
		if (!TextUtils.isEmpty(title)) {
			getSupportActionBar().setTitle(title);
		}
	}

	@Override
	public void onSipStarted(SipService2 sipService2) {

	}

	@Override
	public void onRegistering(SipAccount mAccount) {
		// The progress screen goes on the back stack as "progress", on top of the sign-in form.
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new ProgressFragment()).addToBackStack
				("progress").commit();

	}

	@Override
	public void onRegistrationResult(SipAccount mAccount, int sipStatus, int sipReason) {

		// The status is passed on through runOnUiThread, because fragment and view changes must
		// run on the UI thread.
		this.runOnUiThread(new RegistrationResultTask(this, sipStatus));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A detach listener is added on the same session when the screen is destroyed.
		sipEventHub.requestService(new SipDetachListener(this));

	}
}
