/*
 * ServiceConnection for SipServiceConnector's binding to SipService. On connect it stores the
 * binder and, if the binder reports the service running, hands its SipService2 to the connector,
 * which notifies the queued handlers. On disconnect it stops the service and unbinds. Both
 * callbacks lock on the connector, the same monitor its synchronized methods use.
 */
package unique.packagename.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.jalvatra.engine.SipBinder;
import com.jalvatra.sip.SipService2;

final class SipServiceConnection implements ServiceConnection {
	final SipServiceConnector owner;

	private SipServiceConnection(SipServiceConnector owner) {
		super();
		this.owner = owner;
	}

	/**
	 * The byte parameter is ignored; this constructor is the one SipServiceConnector can call,
	 * because the other is private.
	 */
	SipServiceConnection(SipServiceConnector owner,
			byte unused) {
		this(owner);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		Log.w("DirectServiceConnector", "Service disconnected");
		synchronized (this.owner) {
			this.owner.stop();
		}
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		SipBinder binder = ((SipBinder) service);
		synchronized (this.owner) {
			this.owner.serviceBinder = binder;
			try {
				// When the service is bound but not running, the binder is kept, the handlers stay
				// queued and only a warning is logged.
				if (!binder.connected) {
					throw new IllegalStateException("Service is not running");
				}
				SipService2 sipService = binder.sipService;
				this.owner.onServiceReady(sipService);
			} catch(IllegalStateException e) {
				Log.w("DirectServiceConnector", "connected to service but the service is not running", e);
			}
		}
	}
}
