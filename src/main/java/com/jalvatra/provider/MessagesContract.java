/*
 * Derives the messages URI as one path segment below the events URI.
 */
package com.jalvatra.provider;

import android.net.Uri;

public interface MessagesContract extends EventsContract {
    Uri messagesUri = Uri.withAppendedPath(eventsUri, "messages");
}
