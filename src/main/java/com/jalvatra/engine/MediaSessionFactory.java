/*
 * Builds the MediaSession that MediaSessionRegistry creates once and caches.
 */
package com.jalvatra.engine;

public interface MediaSessionFactory {
    MediaSession getSession();
}
