/*
 * Tracks network connectivity for listeners. start records the active network and local IPv4
 * address, registers a receiver for connectivity broadcasts and starts a wake-lock executor.
 * onConnectivityChanged and notifyListener then post notifier runnables to that executor, so
 * listeners run on its worker thread rather than on the caller's. stop unregisters the receiver
 * and drops the executor, and a later start builds a new one.
 */
package com.jalvatra.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NetworkConnectionMonitor implements NetworkMonitor {

	NetworkInfo networkInfo;
	String localIp;
	
	private Context context;
    private ConnectivityReceiver receiver = new ConnectivityReceiver(this);
    /**
     * Copy-on-write set: add and remove need no lock, duplicates are ignored, and each
     * notification iterates over a snapshot.
     */
    CopyOnWriteArraySet<NetworkListener> listeners = new CopyOnWriteArraySet<NetworkListener>();
    private boolean started;
    private RunnableActionExecutor notifier;
    
    public NetworkConnectionMonitor(Context context) {
	this.context = context;
    }

    public final void addListener(NetworkListener listener) {
	listeners.add(listener);
    }

    public final void removeListener(NetworkListener listener) {
	listeners.remove(listener);
    }

    public final synchronized void start() {
	if(!started) {
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivity.getActiveNetworkInfo();
		localIp = getLocalIp();
		
		final Context context = this.context;
		try {
			final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			// A failed registration is only logged; the executor is still created and started is
			// still set true.
			context.registerReceiver(receiver, intentFilter);
		}
		catch(final Exception e) {
			Log.w("NetworkConnection", "SipRegistrationMonitor error register receiver: " + e);
		}

		if(notifier == null) {
			notifier = new RunnableActionExecutor(this.context);
			notifier.start();
		}
		started = true;
	}
    }

    public final synchronized void stop() {
	if(started) {
		final Context context = this.context;
		try {
			context.unregisterReceiver(receiver);
		}
		catch(final Exception e) {
			Log.w("NetworkConnection", "SipRegistrationMonitor error unregister receiver: " + e);
		}
		if(notifier != null) {
			notifier.stop();
			notifier = null;
		}
		started = false;
	}
    }

    private synchronized void notifyListeners(final boolean connected) {
	try {
		// Catching Throwable covers both a null notifier before start or after stop and the
		// executor's IllegalStateException, so such a notification is logged and dropped.
		notifier.post(new ListenersNotifier(this, connected));
	}
	catch(final Throwable e) {
		Log.w("NetworkConnection", "NetworkConnectionMonitor error submiting notification: " + e);
	}
    }

    private synchronized void dispatchStateTo(final boolean connected, final NetworkListener networkListener) {
	try {
		notifier.post(new ListenerNotifier(this, networkListener, connected));
	}
	catch(final Throwable e) {
		Log.w("NetworkConnection", "NetworkConnectionMonitor error submiting notification: " + e);
	}
    }

    /**
     * Only CONNECTED counts; null info, meaning no active network, and states such as CONNECTING
     * give false.
     */
    static boolean isConnected(final NetworkInfo networkInfo) {
	return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    final synchronized void onConnectivityChanged(final boolean connected) {
	if(connected) Log.i("NetworkConnection", "NetworkConnectionMonitor network connection established!");
	else Log.w("NetworkConnection", "NetworkConnectionMonitor network connection lost!");

	notifyListeners(connected);
    }

    @Override
    public final synchronized void notifyListener(final NetworkListener listener) {
	// Uses the networkInfo kept in the field instead of querying the system again.
	dispatchStateTo(isConnected(networkInfo), listener);
    }

	@Override
	public final boolean isWifi() {
		return
				networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Walks interfaces in the order the system lists them and returns the first non-loopback
	 * address whose text matches a dotted-quad IPv4 pattern with each part 0 to 255. IPv6
	 * addresses fail the match and are skipped. Returns null when nothing matches or enumeration
	 * throws.
	 */
	public static String getLocalIp(){
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {

					InetAddress inetAddress = enumIpAddr.nextElement();

					if (!inetAddress.isLoopbackAddress()) {

						String ipAddress = inetAddress.getHostAddress();

						String IPADDRESS_PATTERN =
								"\\b(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b";

						Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);

						Matcher matcher = pattern.matcher(ipAddress);

						if (matcher.matches()) return ipAddress;

					}

				}

			}

		} catch (Exception ex) {

			Log.e("NetworkConnection", ex.toString());

		}



		return null;

	}

}
