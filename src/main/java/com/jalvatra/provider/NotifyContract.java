/*
 * Derives the notify URI as one path segment below the events URI.
 */
package com.jalvatra.provider;

import android.net.Uri;

public interface NotifyContract extends EventsContract {
    Uri notifyUri = Uri.withAppendedPath(eventsUri, "notify");
}
