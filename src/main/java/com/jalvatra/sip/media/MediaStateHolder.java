/*
 * Caches the first non-null MediaState its provider returns; setProvider must come before the
 * first getState, and once a state is cached later providers are not consulted.
 */
package com.jalvatra.sip.media;

public final class MediaStateHolder {

	private static MediaStateProvider provider;
	private static MediaState state;

	public static synchronized void setProvider(MediaStateProvider provider) {
		MediaStateHolder.provider = provider;
	}

	public static synchronized MediaState getState() {
		if (state == null) {
			state = provider.getState();
		}
		return state;
	}
}
