/*
 * Copies the priority and enabled settings of the Codec constants to and from the codecs table.
 * load writes stored values onto matching constants, while save writes one row per constant. Each
 * call opens its own database through a new helper and closes it in finally. Both methods are
 * synchronized, so a load and a save on one instance never overlap.
 */
package com.jalvatra.sip.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;

public final class SipCodecsStorage implements CodecsStorage {

    private Context context;

    public SipCodecsStorage(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void load() {
        SQLiteDatabase db = openDatabase();
        // Rows are matched to constants by exact rtpName: a row whose name matches no constant is
        // skipped, and a constant with no row keeps its current values.
        final HashMap<String, Codec> codecsByRtpName = new HashMap<String, Codec>(20);

        for (final Codec codec : Codec.values()) {
            codecsByRtpName.put(codec.rtpName, codec);
        }

        Cursor cursor = null;
        try {
            cursor = db.query("codecs", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                final String name = cursor.getString(cursor.getColumnIndex("name"));
                final int priority = cursor.getInt(cursor.getColumnIndex("priority"));
                // Stored as an integer; any non-zero value counts as enabled.
                final boolean enabled = (cursor.getInt(cursor.getColumnIndex("enabled")) != 0);

                final Codec codec = codecsByRtpName.get(name);
                if (codec != null) {
                    // The stored priority is copied as is; rows written by save hold
                    // effectivePriority, which is never 0.
                    codec.priority = priority;
                    codec.enabled = enabled;
                    String s = "SipCodecsStorage loaded codec configuration: " + codec;
                }
            }
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
    }

    /**
     * Close errors are logged and swallowed so they cannot replace an exception from the try block
     * or stop the database from being closed afterwards.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Log.w("SipCodecsStorage", "SipCodecsStorage error closing cursor: " + e);
            }
        }
    }

    /**
     * Each call builds a fresh helper; on first use getWritableDatabase runs onCreate, which makes
     * the table.
     */
    private SQLiteDatabase openDatabase() {
        return new SipCodecsDbHelper(this, context).getWritableDatabase();
    }

    private static void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                Log.w("SipCodecsStorage", "SipCodecsStorage error closing db", e);
            }
        }
    }

    @Override
    public synchronized void save() {
        final SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        try {
            for (final Codec codec : Codec.values()) {
                final ContentValues values = new ContentValues();
                values.put("name", codec.rtpName);
                values.put("priority", codec.effectivePriority());
                // The boolean is written as 1 or 0, which load reads back with its non-zero test.
                values.put("enabled", codec.enabled);
                // With the unique name column, CONFLICT_REPLACE removes a codec's existing row and
                // inserts the new one, so each codec keeps a single row.
                db.insertWithOnConflict("codecs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                String s = "SipCodecsStorage saved codec configuration: " + codec;
            }
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
    }

}
