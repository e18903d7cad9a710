package com.jalvatra.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * Receives CONNECTIVITY_ACTION for a NetworkConnectionMonitor, stores the new snapshot and tells
 * the monitor when the connected state or the local address changed.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	final NetworkConnectionMonitor monitor;

	ConnectivityReceiver(NetworkConnectionMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		String localIp = NetworkConnectionMonitor.getLocalIp();
		boolean connected = NetworkConnectionMonitor.isConnected(info);
		boolean changed = connected != NetworkConnectionMonitor.isConnected(monitor.networkInfo)
				|| !TextUtils.equals(localIp, monitor.localIp);
		monitor.networkInfo = info;
		monitor.localIp = localIp;
		if (changed) {
			monitor.onConnectivityChanged(connected);
		}
	}
}
