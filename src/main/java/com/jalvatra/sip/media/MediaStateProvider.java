/*
 * Supplies the MediaState that MediaStateHolder caches on first request.
 */
package com.jalvatra.sip.media;

public interface MediaStateProvider {
	MediaState getState();
}
