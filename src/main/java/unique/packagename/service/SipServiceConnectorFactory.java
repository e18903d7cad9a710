/*
 * MediaSessionFactory that returns a new SipServiceConnector for the stored context on each
 * getSession call, so sessions share no queue or binding.
 */
package unique.packagename.service;

import android.content.Context;

import com.jalvatra.engine.MediaSession;
import com.jalvatra.engine.MediaSessionFactory;

public final class SipServiceConnectorFactory implements MediaSessionFactory {
	private Context context;

	public SipServiceConnectorFactory(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final MediaSession getSession() {
		return new SipServiceConnector(this.context);
	}
}
