/*
 * Holds one process-wide MediaSession. The first getSession call builds it through the registered
 * factory and caches it, so setFactory must run before that call.
 */
package com.jalvatra.engine;

public final class MediaSessionRegistry {
    private static MediaSession session;
    public static MediaSessionFactory factory;

    // Lazily creates the session through the registered factory.
    public static synchronized MediaSession getSession() {
        MediaSession result;
        if((result = session) == null) {
            session = result = factory.getSession();
        }

        return result;
    }

    public static synchronized void setFactory(MediaSessionFactory newFactory) {
        // Replacing the factory does not clear a session that is already cached.
        factory = newFactory;
    }
}
