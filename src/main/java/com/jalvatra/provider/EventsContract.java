/*
 * Defines the events URI, its grouped-by-date variant, and the column projection whose positions
 * EventEntry and CallEntry read by index.
 */
package com.jalvatra.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public interface EventsContract extends BaseColumns {
    Uri eventsUri = Uri.withAppendedPath(ProviderContract.authorityUri, "events");
    Uri eventsGroupByDateUri = Uri.withAppendedPath(eventsUri, "events_group_by_date");

    /**
     * Positions matter: 0 is _ID, 7 is direction, 8 is state, 11 is new, 12 is display_name, and
     * 13 to 18 are data1 to data6.
     */
    static final String[] projection = new String[]{
            _ID,
            "source_id",
            "remote_number",
            "mimetype",
            "subtype",
            "timestamp",
            "date",
            "direction",
            "state",
            "sync",
            "dirty",
            "new",
            "display_name",
            "data1",
            "data2",
            "data3",
            "data4",
            "data5",
            "data6",
            "dirty"
    };
}
