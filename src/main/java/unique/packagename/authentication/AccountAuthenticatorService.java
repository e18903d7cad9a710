package unique.packagename.authentication;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AccountAuthenticatorService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// A new authenticator is built on every bind, and the system talks to it through its
		// binder.
		AccountAuthenticator authenticator = new AccountAuthenticator(this);
		return authenticator.getIBinder();
	}

}
