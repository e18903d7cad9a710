/*
 * Derives the call, call-with-voicemail and last-called-number URIs by appending one path segment
 * each to the events URI.
 */
package com.jalvatra.provider;

import android.net.Uri;

public interface CallsContract extends EventsContract {
    Uri callsUri = Uri.withAppendedPath(eventsUri, "calls");
    Uri callWithVoicemailsUri = Uri.withAppendedPath(eventsUri, "callWithVoicemails");
    Uri lastCalledNumberUri = Uri.withAppendedPath(eventsUri, "lastCalledNumber");
}
