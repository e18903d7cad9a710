/*
 * Opens the "codecs" SQLite database at schema version 1 and creates its single table, which holds
 * one row per codec keyed by a unique name, plus priority and enabled columns.
 */
package com.jalvatra.sip.c;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressWarnings({ "rawtypes", "unused" })
public final class SipCodecsDbHelper extends SQLiteOpenHelper {

    final SipCodecsStorage storage;

    public SipCodecsDbHelper(SipCodecsStorage storage, Context context) {
        super(context, "codecs", null, 1);
        this.storage = storage;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    private static void createTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer(100);
        // The unique constraint on name is what lets SipCodecsStorage.save replace a codec's row
        // instead of adding a second one.
        sb.append("CREATE TABLE ").append("codecs").append(" (")
            .append("_id integer primary key,")
            .append("name text not null unique,")
            .append("priority integer,")
            .append("enabled integer")
            .append(");");
        db.execSQL(sb.toString());
    }

    // An upgrade drops and recreates the table, so every stored codec setting is lost and load
    // then finds no rows.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "codecs");
        createTable(db);
    }

}
