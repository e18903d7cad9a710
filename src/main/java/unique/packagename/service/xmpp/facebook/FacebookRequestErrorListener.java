/*
 * Base request listener that handles the four failure callbacks of AsyncFacebookRunner by logging
 * the exception message under the FacebookPresenceCommand tag; onComplete is left to subclasses.
 * None of these callbacks notifies a BroadcastAccountListener, so a failed post produces no
 * presence or error event.
 */
package unique.packagename.service.xmpp.facebook;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

abstract class FacebookRequestErrorListener implements AsyncFacebookRunner.RequestListener {
	final FacebookPresenceCommand command;

	private FacebookRequestErrorListener(FacebookPresenceCommand command) {
		super();
		this.command = command;
	}

	/**
	 * Package-visible route to the private constructor; the byte argument is ignored.
	 */
	FacebookRequestErrorListener(FacebookPresenceCommand command, byte b) {
		this(command);
	}

	@Override
	public void onFacebookError(FacebookError e, Object state) {
		Log.e("FacebookPresenceCommand", "Facebook Error:" + e.getMessage());
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		Log.e("FacebookPresenceCommand", "Resource not found:" + e.getMessage());
	}

	@Override
	public void onIOException(IOException e, Object state) {
		Log.e("FacebookPresenceCommand", "Network Error:" + e.getMessage());
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		Log.e("FacebookPresenceCommand", "Invalid URL:" + e.getMessage());
	}
}
