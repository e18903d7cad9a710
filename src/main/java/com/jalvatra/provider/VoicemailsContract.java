/*
 * Derives the voicemails URI as one path segment below the events URI.
 */
package com.jalvatra.provider;

import android.net.Uri;

public interface VoicemailsContract extends EventsContract {
    Uri voicemailsUri = Uri.withAppendedPath(eventsUri, "voicemails");
}
