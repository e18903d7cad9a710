/*
 * A call event stored under the calls URI with a fixed calls MIME type. The insert constructor
 * stamps the current time and keeps the call state as the data1 extra.
 */
package com.jalvatra.provider.entity;

import android.database.Cursor;
import android.net.Uri;

import com.jalvatra.provider.CallsContract;

import java.util.Date;

public final class CallEntry extends EventEntry {
    private static final CallKind kind = new CallKind();
    public String[] parts;

    public CallEntry(String remoteNumber, String displayName, int direction, int state, boolean isNew) {
        super(remoteNumber, displayName, new Date().getTime(), direction, isNew);
        putIntExtra("data1", state);
    }

    public CallEntry(Cursor cursor, int i) {
        super(cursor, i);
    }

    @Override
    protected final void readFromCursor(Cursor cursor, int columns) {
        // Case 0 falls through: it reads the state and data columns through super, then also does
        // the work of case 1. Case 1 reads only parts and the data columns, and any other value
        // reads nothing.
        switch (columns) {
            case 0:
                super.readFromCursor(cursor, columns);
            case 1:
                // This runs inside the super constructor, so parts must have no field initializer,
                // or the value set here would be overwritten afterwards.
                parts = cursor.getString(7).split(",");

                putIfNotEmpty("data1", cursor.getString(13))
                        .putIfNotEmpty("data2", cursor.getString(14))
                        .putIfNotEmpty("data3", cursor.getString(15))
                        .putIfNotEmpty("data4", cursor.getString(16))
                        .putIfNotEmpty("data5", cursor.getString(17))
                        .putIfNotEmpty("data6", cursor.getString(18));
                break;
            default:
                break;
        }
    }

    @Override
    protected final Uri getContentUri() {
        return CallsContract.callsUri;
    }

    @Override
    public final String getMimeType() {
        return "vnd.android.cursor.item/calls";
    }
}
