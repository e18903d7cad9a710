/*
 * Holds the root content URI that the events URIs are built from.
 */
package com.jalvatra.provider;

import android.net.Uri;

public interface ProviderContract {
    Uri authorityUri = Uri.parse("content://joinexpress.app.db.provider");
}
