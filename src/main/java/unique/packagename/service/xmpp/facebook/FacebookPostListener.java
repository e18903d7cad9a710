/*
 * Completion handler for the feed post made by FacebookPresenceCommand. On success it reports
 * onPresenceSent with the command's account, show and status, ignoring the response and state;
 * failures go to the superclass's logging.
 */
package unique.packagename.service.xmpp.facebook;

import unique.packagename.service.xmpp.core.BroadcastAccountListener;

final class FacebookPostListener extends FacebookRequestErrorListener {
	final FacebookPresenceCommand presenceCommand;
	final BroadcastAccountListener listener;

	FacebookPostListener(FacebookPresenceCommand presenceCommand, BroadcastAccountListener listener) {
		super(presenceCommand, (byte) 0);
		this.presenceCommand = presenceCommand;
		this.listener = listener;
	}

	@Override
	public final void onComplete(String response, Object state) {
		this.listener.onPresenceSent(this.presenceCommand.account,
				this.presenceCommand.show, this.presenceCommand.status);
	}
}
