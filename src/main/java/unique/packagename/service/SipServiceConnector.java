/*
 * Client-side MediaSession that gives SipEventHandlers the SipService2 inside SipService. Handlers
 * are queued and delivered in order as soon as a handle is known. requestService also starts the
 * service and binds once, and SipServiceConnection supplies the handle through onServiceReady.
 * Every public method and the connection callbacks lock this object, so queueing and delivery do
 * not interleave.
 */
package unique.packagename.service;

import android.content.Context;
import android.content.ServiceConnection;
import android.util.Log;

import com.jalvatra.engine.MediaSession;
import com.jalvatra.engine.SipBinder;
import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;

import java.util.LinkedList;
import java.util.Queue;

public final class SipServiceConnector implements MediaSession {
	private Context context;
	private final Queue pendingRequests;
	private ServiceConnection serviceConnection;
	/**
	 * Null until onServiceReady and again after disconnect; while it is set, new handlers are
	 * delivered at once.
	 */
	private SipService2 sipHandle;
	SipBinder serviceBinder;

	public SipServiceConnector(Context context) {
		super();
		this.pendingRequests = new LinkedList();
		this.context = context;
	}

	@Override
	public final synchronized void requestService(SipEventHandler handler) {
		this.pendingRequests.add(handler);
		if (this.sipHandle != null) {
			this.notifyPending(this.sipHandle);
		} else {
			try {
				// Starts the service without requesting registration; a start failure is logged,
				// and binding is still attempted.
				SipService.start(this.context, false);
			} catch(Exception e) {
				Log.e("DirectServiceConnector", "error starting service", e);
			}

			this.connectToService();
		}
	}

	@Override
	public final synchronized void requestServiceIfAvailable(SipEventHandler handler) {
		// Neither starts nor binds, so the handler waits for a handle from an earlier or later
		// requestService.
		this.pendingRequests.add(handler);
		if (this.sipHandle != null) {
			this.notifyPending(this.sipHandle);
		}
	}

	private synchronized void notifyPending(SipService2 instance) {
		// Each handler is removed before it is called, and a throw from one is logged, so the rest
		// are still notified and none is called twice.
		while (!this.pendingRequests.isEmpty()) {
			try {
				((SipEventHandler) this.pendingRequests.poll()).onSipChanged(instance);
			} catch(Throwable e) {
				Log.e("DirectServiceConnector", "unhandled error in onServiceReady! ", e);
			}
		}
	}

	@Override
	public final synchronized void stop() {
		// Stops unconditionally, while stopIfIdle sends init_stop, which the service ignores while
		// registration was requested.
		SipService.stopService(this.context);
		this.disconnect();
	}

	@Override
	public final synchronized void stopIfIdle() {
		SipService.requestInitStop(this.context);
		this.disconnect();
	}

	private void disconnect() {
		// Queued handlers are dropped on disconnect, not notified.
		this.pendingRequests.clear();
		this.sipHandle = null;
		if (this.serviceConnection != null) {
			if (this.serviceBinder != null) {
				this.serviceBinder = null;
			}

			try {
				this.context.unbindService(this.serviceConnection);
			} catch(IllegalArgumentException e) {
				Log.w("DirectServiceConnector", "disconnection from service failed", e);
			} catch(Exception e) {
				Log.e("DirectServiceConnector","disconnection from service error", e);
			} finally {
				this.serviceConnection = null;
			}
		}
	}

	private synchronized void connectToService() {
		// Binds only while no connection exists, so repeated requests share one binding.
		if (this.serviceConnection == null) {
			this.serviceConnection = new SipServiceConnection(this,
					((byte) 0));
			this.context.bindService(SipService.createIntent(),
					this.serviceConnection, 1);
		}
	}

	final synchronized void onServiceReady(SipService2 sipService) {
		this.sipHandle = sipService;
		this.notifyPending(sipService);
	}
}
