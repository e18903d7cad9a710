/*
 * AsmackXmppConnection variant that sends the account's token as credentials. The static block
 * runs once at class load and passes the SASLXFacebookPlatformMechanism class under the name
 * X-FACEBOOK-PLATFORM.
 */
package unique.packagename.service.xmpp.facebook;

import com.facebook.xmpp.SASLXFacebookPlatformMechanism;

import org.a.a.ad;
import org.a.a.ah;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.pep.AsmackXmppConnection;

public final class FacebookSaslHandler extends AsmackXmppConnection {
	private Account2 account;

	public FacebookSaslHandler(Account2 account) {
		super();
		this.account = account;
	}

	@Override
	public final void sendCredentials() throws ah {
		// The third argument is a random whole number from 0 to 999 as text; for example, 0.4567
		// becomes "456".
		this.connection.a("YOUR_FACEBOOK_APP_ID", this.account.token,
				Integer.toString((int) (1000.0d * Math.random())));
	}

	static {
		ad.a("X-FACEBOOK-PLATFORM", SASLXFacebookPlatformMechanism.class);
		ad.a("X-FACEBOOK-PLATFORM", 0);
	}
}
