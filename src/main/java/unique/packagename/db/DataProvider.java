/*
 * Content provider over the single events table of EventsDatabaseHelper, exposing plain events,
 * calls, messages and voicemails through URIs under one authority. For each operation a UriMatcher
 * code decides which mimetype filter or row id joins the caller's selection, and which fixed
 * mimetype is stamped on inserted rows. The item MIME type strings double as the values stored in
 * the mimetype column. Writes fill a day-truncated date column from timestamp and then notify the
 * changed URI and aggregate views. New rows flagged new=1 are also announced under the notify URI.
 */
package unique.packagename.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.jalvatra.database.EventsDatabaseHelper;
import com.jalvatra.provider.CallsContract;
import com.jalvatra.provider.EventsContract;
import com.jalvatra.provider.NotifyContract;
import com.jalvatra.util.StringUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;

public class DataProvider extends ContentProvider {

    /**
     * Host part that every URI must carry for uriMatcher to match it.
     */
    private static final String authority = "joinexpress.app.db.provider";

    private static final String TABLE_NAME = "events";

    /**
     * Created in onCreate; each operation asks it for a readable or writable database.
     */
    private EventsDatabaseHelper dbHelper;

    // MIME types used for getting multiple entries
    private static final String CALLS_CONTENT_TYPE = "vnd.android.cursor.dir/calls";

    private static final String MESSAGES_CONTENT_TYPE = "vnd.android.cursor.dir/messages";

    // MIME types used for getting a single entry
    private static final String CALLS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/calls";

    private static final String MESSAGES_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/messages";

    /**
     * Used only as a stored mimetype value; getType has no voicemail case and returns null for
     * those URIs.
     */
    private static final String VOICEMAILS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/voicemails";

    /**
     * Returned by getType for notify/<ids> URIs.
     */
    private static final String NOTIFY_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/notify";

    /**
     * MIME type used for getting multiple objects. The URI is not related to a unique event.
     */
    private static final String EVENTS_CONTENT_TYPE = "vnd.android.cursor.dir/events";
    // MIME types used for getting a single entry
    private static final String EVENTS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/events";

    // Used for UriMatcher
    private static final int EVENTS = 1;
    private static final int EVENT_ID = 2;
    private static final int EVENTS_GROUP_BY_DATE = 3;

    private static final int CALLS = 4;
    private static final int CALL_ID = 5;

    private static final int MESSAGES = 6;
    private static final int MESSAGE_ID = 7;

    private static final int VOICEMAILS = 8;
    private static final int VOICEMAIL_ID = 9;

    /**
     * Matches the callWithVoicemails path; query narrows it to rows whose mimetype is the call or
     * voicemail item type.
     */
    private static final int CALLS_WITH_VOICEMAILS_GROUPED_BY_NUMBER = 10;

    /**
     * query resolves this to the call row with the highest _id among rows with direction 0.
     */
    private static final int LAST_CALLED_NUMBER = 11;

    private static final int NOTIFY = 12;
    private static final int NOTIFY_ID = 13;

    // Used for UriMatcher
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(authority, "events", EVENTS);
        uriMatcher.addURI(authority, "events/#", EVENT_ID);
        // events/# accepts only digits, so this literal segment reaches its own code instead of
        // EVENT_ID.
        uriMatcher.addURI(authority, "events/events_group_by_date", EVENTS_GROUP_BY_DATE);

        uriMatcher.addURI(authority, "events/calls", CALLS);
        uriMatcher.addURI(authority, "events/calls/#", CALL_ID);

        uriMatcher.addURI(authority, "events/messages", MESSAGES);
        uriMatcher.addURI(authority, "events/messages/#", MESSAGE_ID);

        uriMatcher.addURI(authority, "events/voicemails", VOICEMAILS);
        uriMatcher.addURI(authority, "events/voicemails/#", VOICEMAIL_ID);

        uriMatcher.addURI(authority, "events/callWithVoicemails", CALLS_WITH_VOICEMAILS_GROUPED_BY_NUMBER);

        uriMatcher.addURI(authority, "events/lastCalledNumber", LAST_CALLED_NUMBER);

        uriMatcher.addURI(authority, "events/notify", NOTIFY);
        // '*' accepts any text, so a comma-joined id list such as 7,9 built by notifyNewItems
        // matches NOTIFY_ID.
        uriMatcher.addURI(authority, "events/notify/*", NOTIFY_ID);
    }

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider started.
        dbHelper = new EventsDatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Voicemail, callWithVoicemails and lastCalledNumber URIs fall to the default and get
        // null; NOTIFY shares the events directory type.
        switch (uriMatcher.match(uri)) {
            case EVENT_ID:
            	return EVENTS_CONTENT_ITEM_TYPE;
            case EVENTS:
            case EVENTS_GROUP_BY_DATE:
            	return EVENTS_CONTENT_TYPE;
            case MESSAGE_ID:
            	return MESSAGES_CONTENT_ITEM_TYPE;
            case MESSAGES:
            	return MESSAGES_CONTENT_TYPE;
            case CALL_ID:
            	return CALLS_CONTENT_ITEM_TYPE;
            case CALLS:
            	return CALLS_CONTENT_TYPE;
            case NOTIFY_ID:
            	return NOTIFY_CONTENT_ITEM_TYPE;
            case NOTIFY:
            	return EVENTS_CONTENT_TYPE;
            default:
                return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // Every URI reads from the same table; the match only adds a WHERE fragment or a grouping.
        builder.setTables(TABLE_NAME);

        // Stays null except for the grouped-by-date URI.
        String groupBy = null;

        // SQLiteQueryBuilder ANDs the caller's selection with any fragment appended below, so
        // callers can narrow a type-filtered URI further.
        switch (uriMatcher.match(uri)) {
            case EVENTS:
                break;
            case EVENT_ID:
                // The id comes from the last path segment, which the "#" pattern has already
                // restricted to digits.
                builder.appendWhere(BaseColumns._ID + "=" + uri.getLastPathSegment());
                break;
            case EVENTS_GROUP_BY_DATE:
                // Rows sharing mimetype, remote_number and the day-truncated date collapse into
                // one result row.
                groupBy = TextUtils.join(",", new String[]{"mimetype", "remote_number", "date"});
                break;
            case MESSAGES:
                builder.appendWhere("mimetype='" + MESSAGES_CONTENT_ITEM_TYPE + "'");
                break;
            case CALLS:
                // The stored mimetype equals the item MIME string, so the filter compares against
                // it literally.
                builder.appendWhere("mimetype='" + CALLS_CONTENT_ITEM_TYPE + "'");
                break;
            case CALLS_WITH_VOICEMAILS_GROUPED_BY_NUMBER:
            	builder.appendWhere("mimetype in ('" + CALLS_CONTENT_ITEM_TYPE + "','" + VOICEMAILS_CONTENT_ITEM_TYPE + "')");
            	break;
            case LAST_CALLED_NUMBER:
            	// The subquery picks max(_id) among call rows with direction 0; if no such row
            	// exists the comparison matches nothing and the cursor is empty.
            	builder.appendWhere(BaseColumns._ID + "= (select max(_id) from " + TABLE_NAME + " where mimetype='" + CALLS_CONTENT_ITEM_TYPE + "' AND direction=0)");
            	break;
            // Id URIs for calls and messages, plus voicemail and notify URIs, cannot be queried
            // and throw.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // The URI's raw query string is passed as the LIMIT, so events/calls?5 returns at most
        // five rows; HAVING is always null.
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder, uri.getEncodedQuery());
        // Lets later notifyChange calls on this URI tell the cursor's observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Runs before the URI is matched, so every path derives the day column, and the caller's
        // ContentValues object is changed in place.
        applyDateFromTimestamp(values);

        long id;
        switch (uriMatcher.match(uri)) {
            case EVENTS:
            	// Plain events keep whatever mimetype the caller put in values.
            	id = db.insert(TABLE_NAME, null, values);
            	break;
            case CALLS:
            	// Overwrites any caller-supplied mimetype so the row belongs to the calls subset.
            	values.put("mimetype", CALLS_CONTENT_ITEM_TYPE);
            	id = db.insert(TABLE_NAME, null, values);
            	break;
            case MESSAGES:
            	values.put("mimetype", MESSAGES_CONTENT_ITEM_TYPE);
            	id = db.insert(TABLE_NAME, null, values);
            	break;
            case VOICEMAILS:
            	values.put("mimetype", VOICEMAILS_CONTENT_ITEM_TYPE);
            	id = db.insert(TABLE_NAME, null, values);
            	break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // SQLiteDatabase.insert reports failure as -1 instead of throwing, so it is turned into an
        // exception here.
        if (-1L == id)
            throw new SQLiteException("Insert error:" + uri);

        // build the inserted row's uri and notify observers
        Uri insertUri = Uri.withAppendedPath(uri, Long.toString(id));
        // Example: an insert into events/calls that gets id 42 notifies events/calls/42, then the
        // two aggregate URIs below.
        getContext().getContentResolver().notifyChange(insertUri, null);
        getContext().getContentResolver().notifyChange(EventsContract.eventsGroupByDateUri, null);
        getContext().getContentResolver().notifyChange(CallsContract.callWithVoicemailsUri, null);
        
        // getAsInteger gives null when the key is absent or not convertible, so only an explicit
        // new=1 reaches the notify URI.
        Integer newItem = values.getAsInteger("new");
        if(newItem != null && newItem == 1) {
            getContext().getContentResolver().notifyChange(Uri.withAppendedPath(NotifyContract.notifyUri, Long.toString(id)), null);
        }

        
        return insertUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] allValues) {

        // Only the plain events URI is accepted, and no mimetype is stamped, so each value set
        // must carry its own.
        switch (uriMatcher.match(uri)) {
            case EVENTS:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All rows go into one transaction and are committed together once
        // setTransactionSuccessful runs before endTransaction.
        db.beginTransaction();

        List<Long> ids = new ArrayList<Long>(allValues.length);

        for (ContentValues values : allValues) {
            applyDateFromTimestamp(values);
            // ids stays index-aligned with allValues; a row that fails to insert records -1
            // instead of throwing.
            ids.add(db.insert(TABLE_NAME, null, values));
        }
        db.setTransactionSuccessful();

        db.endTransaction();
        db.close();

        // Only the given URI and the notify URI for new rows are signalled here, not the aggregate
        // URIs that insert notifies.
        getContext().getContentResolver().notifyChange(uri, null);

        notifyNewItems(ids, allValues);
        
        // Returns the number of value sets passed in, not the number of rows inserted.
        return allValues.length;
    }
    
    private static void applyDateFromTimestamp(ContentValues values) {
        // The timestamp is in milliseconds, as the Date constructor expects.
        long timestamp = values.getAsLong("timestamp");
        // A timestamp of zero or below leaves any existing date value untouched.
        if(timestamp > 0) {
            // Truncating to DAY_OF_MONTH zeroes hours, minutes, seconds and milliseconds in the
            // default time zone, so 14:30:15 becomes midnight of that day and all rows of one day
            // share a date for grouping.
            Date date = DateUtils.truncate(new Date(timestamp), Calendar.DAY_OF_MONTH);
            values.put("date", date.getTime());
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Stays null for plain events, so the caller's selection is used unchanged.
        String goodSelection = null;
        switch (uriMatcher.match(uri)) {
            case EVENTS:
                break;
            case EVENT_ID:
                goodSelection = BaseColumns._ID + "=" + uri.getLastPathSegment();
            	break;
            case CALLS:
                // Example: CALLS with selection new=1 deletes where
                // mimetype='vnd.android.cursor.item/calls' AND new=1.
                goodSelection = "mimetype='" + CALLS_CONTENT_ITEM_TYPE + "'";
            	break;
            case MESSAGES:
                goodSelection = "mimetype='" + MESSAGES_CONTENT_ITEM_TYPE + "'";
            	break;
            default:
                // Id URIs for calls and messages, plus voicemail and notify URIs, are rejected.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // A missing part is left out, so deleting everything of a kind (no selection) stays valid SQL.
        selection = goodSelection == null ? selection : selection == null ? goodSelection
                : StringUtils2.join(new String[]{goodSelection, selection}, " AND ");
        // With a null selection on the plain events URI, every row in the table is deleted.
        final int deleteCount = db.delete(TABLE_NAME, selection, selectionArgs);
        
    	// Observers are notified only when at least one row was removed.
    	if (deleteCount > 0) {
    		getContext().getContentResolver().notifyChange(uri, null);
            getContext().getContentResolver().notifyChange(EventsContract.eventsGroupByDateUri, null);
            getContext().getContentResolver().notifyChange(CallsContract.callWithVoicemailsUri, null);
    	}
        
        return deleteCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int rowsUpdated;
        switch (uriMatcher.match(uri)) {
            case EVENTS:
                // The caller's selection and arguments pass through unchanged.
                rowsUpdated = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;
            case EVENT_ID:
                String uriId = uri.getLastPathSegment();
                // Without a selection the id filter stands alone and selectionArgs are dropped;
                // with one, the caller's clause is ANDed after the id so its ? placeholders still
                // line up with selectionArgs.
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = db.update(TABLE_NAME, values,
                            BaseColumns._ID + "=" + uriId, null);
                } else {
                    rowsUpdated = db.update(TABLE_NAME, values,
                            BaseColumns._ID + "=" + uriId
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            case CALLS:
                // With no caller selection the mimetype is bound as an argument; otherwise it is
                // inlined so the caller's ? placeholders keep their positions in selectionArgs.
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = db.update(TABLE_NAME, values,
                            "mimetype=?", new String[]{CALLS_CONTENT_ITEM_TYPE});
                } else {
                    rowsUpdated = db.update(TABLE_NAME, values,
                            "mimetype='" + CALLS_CONTENT_ITEM_TYPE + "' and " + selection,
                            selectionArgs);
                }
                break;
            case MESSAGES:
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = db.update(TABLE_NAME, values,
                            "mimetype=?", new String[]{MESSAGES_CONTENT_ITEM_TYPE});
                } else {
                    rowsUpdated = db.update(TABLE_NAME, values,
                            "mimetype='" + MESSAGES_CONTENT_ITEM_TYPE + "' and " + selection,
                            selectionArgs);
                }
                break;
            case MESSAGE_ID:
                String messageUriId = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    // Binds both the id and the mimetype, so an id that belongs to a non-message
                    // row updates nothing.
                    rowsUpdated = db.update(TABLE_NAME, values,
                            BaseColumns._ID + "=? AND mimetype=?", new String[]{messageUriId, MESSAGES_CONTENT_ITEM_TYPE});
                } else {
                    rowsUpdated = db.update(TABLE_NAME, values,
                            BaseColumns._ID + "=" + messageUriId + " and mimetype='" + MESSAGES_CONTENT_ITEM_TYPE + "' and " + selection,
                            selectionArgs);
                }
                break;
            default:
                // Call ids, voicemail and notify URIs throw here.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Only the URI itself and the grouped-by-date view are notified, and only when a row
        // changed.
        if (rowsUpdated > 0) {
        	getContext().getContentResolver().notifyChange(uri, null);
        	getContext().getContentResolver().notifyChange(EventsContract.eventsGroupByDateUri, null);
        }

        return rowsUpdated;
    }
    
    /**
     * ids.get(i) is the row id inserted for values[i], so new flags are matched by position.
     * Example: flags 1, absent, 1 with ids 7, 8, 9 give notify/7,9. The notification is sent even
     * when no row is new.
     */
    private void notifyNewItems(List<Long> ids, ContentValues[] values) {
        List<Long> newIds = new ArrayList<Long>();
        for (int i = 0; i < values.length; i++) {
            Integer newItem = values[i].getAsInteger("new");
            if(newItem != null && newItem == 1) {
                newIds.add(ids.get(i));
            }
        }
        getContext().getContentResolver().notifyChange(Uri.withAppendedPath(NotifyContract.notifyUri, TextUtils.join(",", newIds)), null);
    }
    
}
