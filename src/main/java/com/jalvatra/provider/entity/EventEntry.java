/*
 * An event row that is either read from a cursor laid out like EventsContract.projection or built
 * in memory, and written back through the ContentResolver. Fixed columns live in fields, while
 * data1 to data6 live as strings in the extras map, and toContentValues merges both. Subclasses
 * choose the target URI and MIME type by overriding getContentUri and getMimeType. rowId stays -1
 * until save or insert2 stores the id the provider returns, and update2 depends on that id.
 */
package com.jalvatra.provider.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvatra.provider.EventsContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents one event in the events database.
 */
public class EventEntry {

    /**
     * -1 marks an entry that is not yet in the database; update2 does nothing while rowId is
     * negative.
     */
    public long rowId = -1;
    private long sourceId = -1;
    public int subtype;
    public String remoteNumber;
    public long timestamp;
    public int direction;

    private int state;
    private int dirty;
    public int isNew;
    /**
     * Subclasses that override getMimeType ignore this field, including a value read from a
     * cursor.
     */
    private String mimeType = "vnd.android.cursor.item/events";

    public String displayName;
    private Map extras = new HashMap();

    /**
     * Upgrades basic Entry with additional fields from cursor
     */
    protected void readFromCursor(Cursor cursor, int columnOffset) {
        // Column 8 is state, and 13 to 18 are data1 to data6; a null or empty column adds no
        // extra.
        state = cursor.getInt(8);

        putIfNotEmpty("data1", cursor.getString(13))
                .putIfNotEmpty("data2", cursor.getString(14))
                .putIfNotEmpty("data3", cursor.getString(15))
                .putIfNotEmpty("data4", cursor.getString(16))
                .putIfNotEmpty("data5", cursor.getString(17))
                .putIfNotEmpty("data6", cursor.getString(18));
    }

    protected Uri getContentUri() {
        return EventsContract.eventsUri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public final EventEntry putExtra(String key, String value) {
        extras.put(key, value);
        return this;
    }

    /**
     * Puts integer extra into internal hash map
     */
    public final EventEntry putIntExtra(String key, int value) {
        // Values are stored as decimal strings, so 3 becomes "3", which getIntExtra parses back.
        extras.put(key, Integer.toString(value));
        return this;
    }

    /**
     * Puts string extra, if not empty.
     * Otherwise - skips further processing.
     */
    public final EventEntry putIfNotEmpty(String key, String value) {
        // TextUtils.isEmpty covers both null and "". In either case the chain still continues,
        // because this is returned.
        if (!TextUtils.isEmpty(value))
            extras.put(key, value);
        return this;
    }


    /**
     * Returns integer extra or 0, if not found
     */
    public final int getIntExtra(String key) {
        // Throws NumberFormatException if the stored string is not numeric, for example a message
        // body kept under data3.
        return extras.get(key) != null ? Integer.parseInt((String) extras.get(key)) : 0;
    }

    /**
     * Returns string extra by key
     *
     * @return extra by key or empty string
     */
    public final String getExtra(String key) {
        return extras.get(key) != null ? (String) extras.get(key) : "";
    }

    public final EventEntry setNew(boolean newEntry) {
        this.isNew = newEntry ? 1 : 0;
        return this;
    }

    public final boolean isNew() {
        return isNew > 0;
    }

    /**
     * Serializes Entry into ContentValues
     *
     * @return ContentValues object
     */
    private ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        cv.put("source_id", sourceId);
        cv.put("remote_number", remoteNumber);
        cv.put("mimetype", getMimeType());
        cv.put("subtype", subtype);
        cv.put("direction", direction);
        cv.put("state", state);
        cv.put("sync", false);
        cv.put("dirty", dirty);
        cv.put("new", isNew);
        cv.put("display_name", displayName);
        cv.put("timestamp", timestamp);

        // Extras go in after the fixed columns, so an extra whose key matches a fixed column would
        // replace that column's value.
        for (Object o : extras.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            cv.put((String) entry.getKey(), (String) entry.getValue());
        }

        return cv;
    }


    /**
     * Saves event entry into database
     *
     * @param context application context
     */
    public final void save(Context context) {
        Uri uri = context.getContentResolver().insert(getContentUri(), this.toContentValues());
        // The new id is taken from the last segment of the returned URI, so .../events/calls/42
        // gives rowId 42.
        rowId = Long.parseLong(uri.getLastPathSegment());
    }

    /**
     * Saves event entry into database
     *
     * @param context application context
     */
    public final void insert2(Context context) {
        Uri uri = context.getContentResolver().insert(getContentUri(), this.toContentValues());
        // Same insert and id parsing as save.
        rowId = Long.parseLong(uri.getLastPathSegment());
    }

    public final void update2(Context context) {
        if (rowId >= 0) {
            // Targets one row by appending rowId to the content URI, so rowId 7 gives
            // .../events/7.
            context.getContentResolver().update(Uri.withAppendedPath(getContentUri(), Long.toString(rowId)), this.toContentValues(), null, null);
        }
    }

    /**
     * Creates event entry from event entry cursor
     *
     * @param cursor  event entry cursor
     */
    public EventEntry(Cursor cursor, int columns) {
        // Reads the fixed columns by projection position, leaving out 6 (date) plus 9 and 10, then
        // lets readFromCursor, which may be overridden, read state and the data columns. The field
        // initializers have already run at this point, so extras exists.
        rowId = cursor.getInt(0);
        sourceId = cursor.getInt(1);
        remoteNumber = cursor.getString(2);
        mimeType = cursor.getString(3);
        subtype = cursor.getInt(4);
        timestamp = cursor.getLong(5);
        direction = cursor.getInt(7);
        isNew = cursor.getInt(11);
        displayName = cursor.getString(12);
        readFromCursor(cursor, columns);
    }

    public EventEntry() {
    }

    /**
     * Creates simple event entry for insertion
     */
    public EventEntry(String remoteNumber, String displayName, long timestamp, int direction, boolean newEntry) {
        this.remoteNumber = remoteNumber;
        this.timestamp = timestamp;
        this.direction = direction;
        setNew(newEntry);
        this.displayName = displayName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventEntry that = (EventEntry) o;

        // Equality and hashCode depend only on remoteNumber and the exact class, so two entries
        // from the same number are equal whatever their time.
        return !(remoteNumber != null ? !remoteNumber.equals(that.remoteNumber) : that.remoteNumber != null);

    }

    @Override
    public int hashCode() {
        return remoteNumber != null ? remoteNumber.hashCode() : 0;
    }

}
