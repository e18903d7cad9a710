/*
 * A message event stored under the messages URI, with the body kept as data3 and the status as
 * data2.
 */
package com.jalvatra.provider.entity;

import android.database.Cursor;
import android.net.Uri;

import com.jalvatra.provider.MessagesContract;

public final class MessageEntry extends EventEntry {
    public MessageEntry(Cursor cursor, int i) {
        super(cursor, i);
    }

    /**
     * Direction is 1 here and 0 in the body constructor; both start as not new with an empty
     * display name.
     */
    public MessageEntry(String number, long timestamp) {
        super(number, "", timestamp, 1, false);
    }

    public MessageEntry(String from, long timestamp, String body) {
        super(from, "", timestamp, 0, false);
        putExtra("data3", body);
    }

    @Override
    protected final Uri getContentUri() {
        return MessagesContract.messagesUri;
    }

    @Override
    public final String getMimeType() {
        return "vnd.android.cursor.item/messages";
    }

    public final void setStatus(int status) {
        putIntExtra("data2", status);
    }

    @Override
    public final boolean equals(Object o) {
        // Equal whenever remoteNumber matches, checked with instanceof instead of the base class's
        // exact-class test.
        if (!(o instanceof MessageEntry)) return false;

        MessageEntry that = (MessageEntry) o;

        return remoteNumber.equals(that.remoteNumber);

    }
}
