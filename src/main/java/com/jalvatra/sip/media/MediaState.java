/*
 * Marker type with no members; MediaStateHolder caches one instance of it for MediaManager.
 */
package com.jalvatra.sip.media;

public interface MediaState {
}
