/*
 * Publishes a presence status as a post on the account's Facebook feed instead of over the XMPP
 * connection, which execute never uses. A null or empty status is reported as sent at once.
 * Otherwise an asynchronous POST to me/feed carries the status as message, and
 * FacebookPostListener reports success later. An invalid session only logs a warning, so no
 * listener event follows.
 */
package unique.packagename.service.xmpp.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.command.PresenceCommand;
import unique.packagename.service.xmpp.connection.XmppConnection;
import unique.packagename.service.xmpp.core.BroadcastAccountListener;

public final class FacebookPresenceCommand extends PresenceCommand {
	public FacebookPresenceCommand(Account2 account, int showMode, String statusText) {
		super(account, showMode, statusText);
	}

	@Override
	public final void execute(XmppConnection connection, BroadcastAccountListener listener) {
		Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		facebook.setAccessExpires(this.account.expirationTime);
		facebook.setAccessToken(this.account.token);
		if (facebook.isSessionValid()) {
			if (this.status == null || this.status.equals("")) {
				listener.onPresenceSent(this.account, this.show, this.status);
				return;
			}
			AsyncFacebookRunner mAsyncRunner;
			mAsyncRunner = new AsyncFacebookRunner(facebook);
			Bundle params = new Bundle();
			params.putString("message", this.status);
			mAsyncRunner.request("me/feed", params, "POST", new FacebookPostListener(this, listener), null);
		} else {
			Log.w("FacebookPresenceCommand", "Seems that session token has expited!");
		}
	}

	@Override
	public final String toString() {
		// For show 2 and status "hi" this yields "Presence: 2 Status: hi".
		return String.format("Presence: %d Status: %s", Integer.valueOf(this.show),
				this.status);
	}
}
