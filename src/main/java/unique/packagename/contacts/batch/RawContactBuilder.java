/*
 * Queues inserts and deletes of contact rows onto a BatchOperation without running them. One
 * constructor queues a new raw contact for an account, and later data rows point back at it by
 * batch position. The other constructor targets an existing raw contact by id. A single values
 * object is refilled for each row, and every URI is marked as a sync adapter call.
 */
package unique.packagename.contacts.batch;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;

import joinexpress.app.R;

public final class RawContactBuilder
{
    public boolean isNewRawContact;
    public long rawContactId;
    /**
     * Batch position of this builder's raw contact insert. It is only used when isNewRawContact is
     * true.
     */
    public int index;

    public BatchOperation batch;
    /**
     * Scratch column set reused for every queued row. Callers must clear it between rows, or
     * columns from the previous row carry over.
     */
    public android.content.ContentValues values = new ContentValues();

    private final String appName;
    private final String sipName;

    public RawContactBuilder(Account account, BatchOperation batch)
    {
        this(batch);
        // get index to next operation from batch
        index = batch.operations.size();
        isNewRawContact = true;
        values.put("account_type", account.type);
        values.put("account_name", account.name);
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(withSyncAdapter(ContactsContract.RawContacts.CONTENT_URI)).withValues(values);
        // The index was read before this add, so it names this insert. With 5 operations already
        // queued, index is 5 and each data row references result 5's new id.
        batch.add(builder.build());
    }

    private RawContactBuilder(BatchOperation batch)
    {
        this.batch = batch;
        // Both public constructors chain here, so batch.context must already be set.
        appName = batch.context.getString(R.string.app_name);
        sipName = batch.context.getString(R.string.app_sip_name);
    }

    public RawContactBuilder(long rawContactId, BatchOperation batch)
    {
        this(batch);
        isNewRawContact = false;
        this.rawContactId = rawContactId;
    }

    /**
     * Queues the user's rows: a phone row labelled with the SIP name, an IM row of the app's custom
     * protocol that status updates attach to, then call, video and message, which hold the user in
     * data1 and a formatted badge in data2. values is cleared before each row so no column carries
     * over.
     */
    public final RawContactBuilder addDataRows(String user)
    {
        values.clear();
        values.put("mimetype", "vnd.android.cursor.item/phone_v2");
        values.put("data1", user);
        // Type 0 is the custom phone type, so the label in data3 is what the contacts app shows.
        values.put("data2", Integer.valueOf(0));
        values.put("data3", sipName);
        queueInsert();

        values.clear();
        values.put("mimetype", "vnd.android.cursor.item/im");
        values.put("data1", user);
        values.put("data5", Integer.valueOf(-1));
        values.put("data6", appName);
        queueInsert();

        values.clear();
        values.put("mimetype", "vnd.android.cursor.item/vnd.unique.packagename.phone");
        values.put("data1", user);
        values.put("data2", batch.context.getString(R.string.contact_badge_free_call, user));
        queueInsert();

        values.clear();
        values.put("mimetype", "vnd.android.cursor.item/vnd.unique.packagename.video");
        values.put("data1", user);
        values.put("data2", batch.context.getString(R.string.contact_badge_free_video, user));
        queueInsert();

        values.clear();
        values.put("mimetype", "vnd.android.cursor.item/vnd.unique.packagename.message");
        values.put("data1", user);
        values.put("data2", batch.context.getString(R.string.contact_badge_free_message, user));
        queueInsert();

        return this;
    }

    public final void queueInsert()
    {
        // add raw contact id reference if data row is added alone
        if( !isNewRawContact ) values.put("raw_contact_id", Long.valueOf(rawContactId));
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(withSyncAdapter(ContactsContract.Data.CONTENT_URI));
        builder.withValues(values);
        // The back-reference fills raw_contact_id at apply time with the id returned by the
        // operation at position index.
        if( isNewRawContact ) builder.withValueBackReference("raw_contact_id", index);
        batch.add(builder.build());
    }

    public final void queueDelete(Uri uri)
    {
        // Queues a delete of whatever rows the given URI selects, flagged as a sync adapter call.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(withSyncAdapter(uri));
        batch.add(builder.build());
    }

    public static Uri withSyncAdapter(Uri uri)
    {
        // Adds caller_is_syncadapter=true, which tells the contacts provider that the change comes
        // from a sync adapter rather than a user edit.
        return uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
    }
}
