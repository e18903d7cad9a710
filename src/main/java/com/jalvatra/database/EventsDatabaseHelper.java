/*
 * Creates and upgrades the app's SQLite database at schema version 1. onCreate builds the events
 * table and its indexes plus the account, contact and message tables. onUpgrade keeps the data
 * when the old version is 10 or higher and otherwise rebuilds only the events table.
 */
package com.jalvatra.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class EventsDatabaseHelper extends SQLiteOpenHelper {


	public EventsDatabaseHelper(Context context) {
		super(context, "joinexpress.app", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		createTables(database);
		// The XMPP accounts, their contacts and messages (unique.packagename.service.dao and xmpp.core).
		database.execSQL("CREATE TABLE account (_id integer primary key, host text, port integer, service_name text, login text, passwd text, presence integer, presence_text text, token text, expiration_time integer, avatar blob, account_type integer, name text, ssl_enabled integer);");
		database.execSQL("CREATE TABLE hub_contact (_id integer primary key, account_id integer, jid text, name text, presence integer, presence_text text, avatar blob, avatar_hash text, avatar_sync integer);");
		database.execSQL("CREATE TABLE xmpp_messages (_id integer primary key, address text, body text, date integer);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.i("DataProviderHelper", String.format("DataProviderHelper - onUpgrade: %d -> %d", oldVersion, newVersion));
		// Recreation is the default; only a successful pass through the block below clears it.
		boolean needsRecreation = true;

		if (oldVersion >= 10) {
			try {
				// The transaction holds no statements; marking it successful lets endTransaction
				// in the finally block commit it.
				database.beginTransaction();
				database.setTransactionSuccessful();
				needsRecreation = false;

				Log.i("DataProviderHelper", "DataProviderHelper - onUpgrade successful!");
			} catch (Exception e) {
				Log.e("DataProviderHelper", "DataProviderHelper - Error while upgrading database - recreate needed");
				needsRecreation = true;
			} finally {
				// Ends the transaction on both paths so the connection is not left inside one.
				if (database.inTransaction()) {
					database.endTransaction();
				}
			}
		}

		if (needsRecreation) {
			// Only events is dropped and rebuilt: upgrading from version 3, for example, loses the
			// event rows while the account, contact and message tables stay. SQLite drops the
			// table's indexes along with it, so createTables can create them again.
			database.execSQL("DROP TABLE IF EXISTS events");
			createTables(database);
		}
	}

	private static void createTables(final SQLiteDatabase database) {
		database.execSQL("CREATE TABLE events (_id integer primary key, source_id integer, remote_number text not null, mimetype text, subtype integer, timestamp integer, date integer, direction integer, state integer, sync integer, dirty integer, new integer, display_name string, data1 text,data2 text,data3 text,data4 text,data5 text,data6 text);");
		database.execSQL("CREATE INDEX event_remote_idx ON events(remote_number);");
		database.execSQL("CREATE INDEX event_mimetype_idx ON events(mimetype);");
		database.execSQL("CREATE INDEX event_type_idx ON events(subtype);");
	}

	@Override
	public final synchronized void close() {
		super.close();
	}
}
