package unique.packagename.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * The phone's address book for the tests: the parts of the contacts provider the screens use
 * (contacts, raw contacts of an account, data rows, phone rows, phone lookup and filter, the
 * keep-together aggregation exception, status updates on IM rows), kept in SQLite. Robolectric
 * serves no contacts provider.
 */
public final class ContactsProviderFixture extends ContentProvider {
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String DATA_VIEW = "(SELECT data._id AS _id, raw_contact_id, raw_contacts.contact_id AS contact_id,"
            + " mimetype, data1, data2, data3, data2 AS type, data3 AS label, display_name, starred, lookup,"
            + " photo_thumb_uri, sort_key FROM data JOIN raw_contacts ON raw_contact_id = raw_contacts._id"
            + " LEFT JOIN contacts ON raw_contacts.contact_id = contacts._id)";
    private SQLiteDatabase db;

    public static ContactsProviderFixture install() {
        return Robolectric.setupContentProvider(ContactsProviderFixture.class, "com.android.contacts");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT, starred INTEGER DEFAULT 0,"
                + " photo_thumb_uri TEXT, sort_key TEXT, contact_presence INTEGER, contact_status TEXT)");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_name TEXT,"
                + " account_type TEXT, sync1 TEXT, sync2 TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT,"
                + " data2 TEXT, data3 TEXT, data5 TEXT, data6 TEXT)");
        return true;
    }

    /** A contact of the phone's own address book with its phone numbers; label null means "mobile". */
    public long addContact(String name, boolean starred, String label, String... numbers) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("sort_key", name);
        contact.put("lookup", "lookup-" + name);
        contact.put("starred", starred ? 1 : 0);
        long contactId = db.insert("contacts", null, contact);
        ContentValues raw = new ContentValues();
        raw.put("contact_id", contactId);
        long rawId = db.insert("raw_contacts", null, raw);
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put("raw_contact_id", rawId);
            phone.put("mimetype", PHONE);
            phone.put("data1", number);
            phone.put("data2", label == null ? "2" : "0");
            phone.put("data3", label);
            db.insert("data", null, phone);
        }
        changed(null);
        return contactId;
    }

    /** A data row of the contact's first raw contact; returns its id. */
    public long addData(long contactId, String mimeType, String value) {
        ContentValues data = new ContentValues();
        data.put("raw_contact_id", queryLong("SELECT _id FROM raw_contacts WHERE contact_id = ?", Long.toString(contactId)));
        data.put("mimetype", mimeType);
        data.put("data1", value);
        return db.insert("data", null, data);
    }

    public long queryLong(String sql, String... args) {
        Cursor cursor = db.rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String table = path.get(0);
        if (table.equals("contacts")) {
            builder.setTables("contacts");
        } else if (table.equals("raw_contacts")) {
            builder.setTables("(SELECT raw_contacts.*, display_name, starred FROM raw_contacts"
                    + " LEFT JOIN contacts ON contact_id = contacts._id)");
            if (path.size() > 1) {
                builder.appendWhere("_id = " + Long.parseLong(path.get(1)));
            }
            String account = uri.getQueryParameter("account_name");
            if (account != null) {
                builder.appendWhere("account_name = ");
                builder.appendWhereEscapeString(account);
            }
        } else if (table.equals("phone_lookup")) {
            builder.setTables(DATA_VIEW);
            builder.appendWhere("mimetype = '" + PHONE + "' AND data1 = ");
            builder.appendWhereEscapeString(path.get(1));
            projection = projection.clone();
            projection[0] = "contact_id AS _id";
        } else if (path.size() > 1 && path.get(1).equals("phones")) {
            builder.setTables(DATA_VIEW);
            builder.appendWhere("mimetype = '" + PHONE + "'");
            if (path.size() > 3) {
                builder.appendWhere(" AND (display_name LIKE ");
                builder.appendWhereEscapeString("%" + path.get(3) + "%");
                builder.appendWhere(" OR data1 LIKE ");
                builder.appendWhereEscapeString("%" + path.get(3) + "%");
                builder.appendWhere(")");
            }
        } else {
            builder.setTables(DATA_VIEW);
            if (path.size() > 1) {
                builder.appendWhere("_id = " + Long.parseLong(path.get(1)));
            }
        }
        Cursor cursor = builder.query(db, projection, selection, args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        long id;
        if (table.equals("raw_contacts")) {
            ContentValues contact = new ContentValues();
            contact.putNull("display_name");
            values.put("contact_id", db.insert("contacts", null, contact));
            id = db.insert("raw_contacts", null, values);
        } else if (table.equals("status_updates")) {
            // The status lands on the contact of the IM row with the update's handle and protocol.
            ContentValues status = new ContentValues();
            status.put("contact_presence", values.getAsInteger("mode"));
            status.put("contact_status", values.getAsString("status"));
            id = db.update("contacts", status, "_id IN (SELECT contact_id FROM data JOIN raw_contacts ON raw_contact_id ="
                    + " raw_contacts._id WHERE mimetype = 'vnd.android.cursor.item/im' AND data1 = ? AND data5 = ? AND data6 = ?)",
                    new String[] { values.getAsString("im_handle"), values.getAsString("protocol"), values.getAsString("custom_protocol") });
        } else {
            id = db.insert("data", null, values);
            if ("vnd.android.cursor.item/name".equals(values.getAsString("mimetype"))) {
                ContentValues name = new ContentValues();
                name.put("display_name", values.getAsString("data1"));
                db.update("contacts", name, "_id = (SELECT contact_id FROM raw_contacts WHERE _id = ?)",
                        new String[] { values.getAsString("raw_contact_id") });
            }
        }
        changed(uri);
        return Uri.withAppendedPath(uri, Long.toString(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<String> path = uri.getPathSegments();
        int count;
        if (path.get(0).equals("aggregation_exceptions")) {
            // Keep together: the second raw contact joins the first one's contact.
            ContentValues join = new ContentValues();
            join.put("contact_id", queryLong("SELECT contact_id FROM raw_contacts WHERE _id = ?",
                    values.getAsString("raw_contact_id1")));
            count = db.update("raw_contacts", join, "_id = ?", new String[] { values.getAsString("raw_contact_id2") });
            // As Android's provider does, a contact left with no raw contacts is dropped.
            db.delete("contacts", "_id NOT IN (SELECT contact_id FROM raw_contacts WHERE contact_id IS NOT NULL)", null);
        } else {
            count = path.size() > 1 ? db.update(path.get(0), values, "_id = ?", new String[] { path.get(1) })
                    : db.update(path.get(0), values, selection, args);
        }
        changed(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = db.delete("data", TextUtils.isEmpty(selection) ? "_id = " + Long.parseLong(uri.getLastPathSegment())
                : selection, args);
        changed(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(Uri.parse("content://com.android.contacts/contacts"), null);
    }
}
