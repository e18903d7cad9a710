/*
 * Implements the contact service on top of Android's contacts provider: it reads contacts by id or
 * by number, keeps the results in two in-memory caches, and writes favorites and this app's own
 * raw contacts. The synchronous getContact methods read and fill the caches directly, while
 * loadContact answers from the cache or starts an AsyncTask that calls back on the UI thread. A
 * ContactsObserver registered in the constructor empties both caches on any provider change.
 * Saving goes through BatchOperation and RawContactBuilder, choosing update or insert by the buddy
 * raw id.
 */
package unique.packagename.contacts;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactCallback;
import com.jalvatra.contacts.ContactService;
import com.jalvatra.contacts.Phone;
import com.jalvatra.util.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import joinexpress.app.R;

import unique.packagename.authentication.AccountAuthenticator;
import unique.packagename.contacts.batch.BatchOperation;
import unique.packagename.contacts.batch.RawContactBuilder;

public final class ContactsRepository
  implements ContactService
{
  /**
   * Shared with the load tasks and the observer; a value can be null, recording a lookup that
   * found nothing.
   */
  ContactCache caches = new ContactCache((byte)0);
  Context context;
  ContentResolver resolver;
  CopyOnWriteArraySet observers = new CopyOnWriteArraySet();
  private ContactsObserver observer;
  private Object lock = new Object();
  
  public ContactsRepository(Context context)
  {
    this.context = context;
    this.resolver = context.getContentResolver();
    this.observer = new ContactsObserver(this);
    // With notifyForDescendants true, changes to any URI beneath Contacts.CONTENT_URI also reach
    // the observer and clear the caches.
    this.resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, this.observer);
    clearCaches();
  }
  
  /**
   * Looks the number up through PhoneLookup's filter URI and builds the contact from the first
   * row's contact columns; every row then adds the queried number itself, not one read from the
   * row, as a SIP uri or a phone depending on its label. When nothing matches it falls back to
   * this app's account raw contacts whose sync1 equals the number, and returns null if that also
   * finds nothing.
   */
  final Contact queryContactByNumber(String number)
  {
    String sipName = this.context.getString(R.string.app_sip_name);
    Contact contact = null;
    // Column 4 is photo_thumb_uri from Honeycomb on; older releases repeat _id there so label and
    // type keep indexes 5 and 6.
    Cursor cursor = this.resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), 
      new String[] { "_id", "lookup", "display_name", "starred", !DeviceUtils2.hasHoneycomb() ? "_id" : "photo_thumb_uri", "label", "type" }, null, null, 
      null);
    long l;
    while (cursor.moveToNext()) {
      l = cursor.getLong(0);
      if ((contact == null) || (contact.getId() != l)) {
        if (contact == null)
        {
          contact = new Contact();
          
          contact.setId(l);
          contact.setLookupKey(cursor.getString(1));
          contact.setDisplayName(cursor.getString(2));
          contact.setFavorite(cursor.getInt(3) == 1);
          
          if (DeviceUtils2.hasHoneycomb()) {
            contact.photoUri = cursor.getString(4);
          }
        }
      }
      int type = cursor.getInt(6);
      // getTypeLabel gives the custom label from column 5 for TYPE_CUSTOM and the localized type
      // name otherwise.
      String str = ContactsContract.CommonDataKinds.Phone.getTypeLabel(this.context.getResources(), type, cursor.getString(5)).toString();
      // A label equal to the app's SIP name string marks the number as an address of this app
      // instead of a regular phone.
      if (sipName.equals(cursor.getString(5))) {
        contact.addUri(new com.jalvatra.util.Uri(number));
      } else {
        contact.addPhone(new Phone(number, type, str));
      }
    }
    cursor.close();
    if (contact == null)
    {
      // Fall back to this app's own raw contacts, matched by the stored sync1 value
      Account account = AccountAuthenticator.getAccount(this.context);
      // The account_name and account_type parameters limit the raw contact query to this app's
      // account.
      Uri rawContactsUri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("account_name", account.name)
        .appendQueryParameter("account_type", account.type).build();
      Cursor rawCursor = this.resolver.query(rawContactsUri, new String[] { "_id", "contact_id", "display_name", "starred", "sync1" }, "sync1=?", 
        new String[] { number }, null);
      
      // Only the first matching raw contact is used, and only when it already belongs to an
      // aggregate contact (non-empty contact_id).
      if (rawCursor.moveToNext() && !TextUtils.isEmpty(rawCursor.getString(1)))
      {
        contact = new Contact();
        // The raw contact id becomes the buddy raw id, which saveContact later tests to choose
        // update over insert.
        contact.setBuddyRawId(rawCursor.getLong(0));
        contact.setId(rawCursor.getLong(1));
        contact.setDisplayName(rawCursor.getString(2));
        contact.setFavorite(rawCursor.getInt(3) == 1);
        contact.addUri(new com.jalvatra.util.Uri(rawCursor.getString(4)));
      }
      rawCursor.close();
    }
    return contact;
  }
  
  /**
   * Called from the constructor and from the observer on every provider change, so the next lookup
   * after a change queries the provider again.
   */
  final void clearCaches()
  {
    synchronized (this.lock)
    {
      this.caches.byId.clear();
      this.caches.byNumber.clear();
      
      return;
    }
  }
  
  /**
   * Answers from the id cache, or builds the contact from three queries: the aggregate contact row
   * for lookup key, name, star and photo; this app's raw contact for the sync1 uri and buddy raw
   * id; and the contact's phone rows, split by label into SIP uris or phones. The result is cached
   * under the caller's key, the one loadContact checks.
   */
  @Override
  public final Contact getContact(Long contactId)
  {
    Contact contact = (Contact)this.caches.byId.get(contactId);
    if (contact == null)
    {
      long id = contactId.longValue();
      Cursor cursor = this.resolver.query(ContactsContract.Contacts.CONTENT_URI, 
        new String[] { "_id", "lookup", "display_name", "starred", DeviceUtils2.hasHoneycomb() ? "photo_thumb_uri" : "_id" }, "_id = " + id, null, 
        null);
      if (cursor.moveToNext())
      {
        contact = new Contact();
        contact.setId(id);
        contact.setLookupKey(cursor.getString(1));
        contact.setDisplayName(cursor.getString(2));
        contact.setFavorite(cursor.getInt(3) == 1);
        
        if (DeviceUtils2.hasHoneycomb()) {
          contact.photoUri = cursor.getString(4);
        }
      }
      else
      {
        contact = null;
      }
      cursor.close();
      
      Account account = AccountAuthenticator.getAccount(this.context);
      Uri rawContactsUri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("account_name", account.name)
        .appendQueryParameter("account_type", account.type).build();
      // Only the first raw contact of this app's account under the contact is read; an empty sync1
      // adds no uri from this source.
      Cursor rawCursor = this.resolver.query(rawContactsUri, new String[] { "_id", "sync1" }, "contact_id=" + id, null, null);
      if (rawCursor.moveToNext() && !TextUtils.isEmpty(rawCursor.getString(1)))
      {
        contact.addUri(new com.jalvatra.util.Uri(rawCursor.getString(1)));
        contact.setBuddyRawId(rawCursor.getLong(0));
      }
      rawCursor.close();
      
      String sipName = this.context.getString(R.string.app_sip_name);
      Cursor phoneCursor = this.resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
        new String[] { "data1", "data3", "_id", "data2", "raw_contact_id" }, "contact_id = " + id, null, 
        null);
      while (phoneCursor.moveToNext())
      {
        String number = phoneCursor.getString(0);
        int type = phoneCursor.getInt(3);
        String label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(this.context.getResources(), type, phoneCursor.getString(1)).toString();
        if (sipName.equals(phoneCursor.getString(1)))
        {
          // The buddy raw contact's sync1, read above, lists its own number already.
          if (!contact.getUris().contains(new com.jalvatra.util.Uri(number))) {
            contact.addUri(new com.jalvatra.util.Uri(number));
          }
          // The raw contact owning a SIP-labelled row replaces the buddy raw id from the account
          // query; with several such rows the last one read wins.
          contact.setBuddyRawId(phoneCursor.getLong(4));
        }
        else
        {
          contact.addPhone(new Phone(number, type, label));
        }
      }
      phoneCursor.close();
      this.caches.byId.put(contactId, contact);
    }
    return contact;
  }
  
  /**
   * Null or empty numbers return null without touching the cache. Otherwise a miss runs
   * queryContactByNumber and stores the result; a stored null reads back as null and counts as a
   * miss, so a number that matches nothing is queried again on each call.
   */
  @Override
  public final Contact getContact(String number)
  {
    Contact contact = null;
    
    if (!TextUtils.isEmpty(number))
    {
      contact = (Contact)this.caches.byNumber.get(number);
      if (contact == null)
      {
        contact = queryContactByNumber(number);
        this.caches.byNumber.put(number, contact);
      }
    }
    return contact;
  }
  
  /**
   * The check uses containsKey, so a cached null is delivered at once; on a hit the callback runs
   * synchronously before this method returns, on a miss it runs later on the UI thread after a
   * ContactByNumberTask finishes.
   */
  @Override
  public final void loadContact(String number, ContactCallback callback)
  {
    if (this.caches.byNumber.containsKey(number)) {
      callback.onContactLoaded((Contact)this.caches.byNumber.get(number));
    } else {
      new ContactByNumberTask(this, callback).execute(new String[] { number });
    }
  }
  
  /**
   * Same pattern keyed by contact id, with a ContactByIdTask on a miss.
   */
  @Override
  public final void loadContact(Long id, ContactCallback callback)
  {
    if (this.caches.byId.containsKey(id)) {
      callback.onContactLoaded((Contact)this.caches.byId.get(id));
    } else {
      new ContactByIdTask(this, callback).execute(new Long[] { id });
    }
  }
  
  /**
   * Ids of zero or below are ignored; otherwise starred is written as 1 or 0 on the aggregate
   * contact row.
   */
  @Override
  public final void setFavorite(long contactId, boolean isFavotite)
  {
    if (contactId > 0L)
    {
      Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
      ContentValues values = new ContentValues();
      values.put("starred", isFavotite ? "1" : "0");
      int updated = this.resolver.update(uri, values, null, null);
    }
  }
  
  /**
   * A positive buddy raw id means this app already has a raw contact for the person, so its data
   * rows are reconciled; otherwise a new raw contact is created in this app's account.
   */
  @Override
  public final void saveContact(Contact contact)
  {
    if (contact.getBuddyRawId() > 0L) {
      updateContact(contact);
    } else {
      insertContact(contact);
    }
  }
  
  /**
   * Queues a new raw contact in this app's account with an optional name row, keep-together links
   * to the existing contact's raw contacts, and for each uri data rows plus sync1 and sync2
   * values, then applies the whole batch at once.
   */
  private void insertContact(Contact contact)
  {
    Account account = AccountAuthenticator.getAccount(this.context);
    BatchOperation batch = new BatchOperation(this.context, this.context.getContentResolver());
    RawContactBuilder rawContactBuilder = new RawContactBuilder(account, batch);
    
    String name = contact.getDisplayName();
    // values is reused for every queued row, so it is cleared before each row is filled; an empty
    // name queues no name row.
    rawContactBuilder.values.clear();
    if (!TextUtils.isEmpty(name))
    {
      rawContactBuilder.values.put("data1", name);
      rawContactBuilder.values.put("mimetype", "vnd.android.cursor.item/name");
      rawContactBuilder.queueInsert();
    }
    if (DeviceUtils2.hasHoneycomb())
    {
      // Keep the new raw contact aggregated with the raw contacts of the existing contact
      long contactId = contact.getId();
      String[] projection = { "raw_contact_id" };
      String selection = "contact_id=?";
      String[] selectionArgs = { String.valueOf(contactId) };
      

      // Querying the Data table yields one row per data row, so a raw contact with several data
      // rows gets the same exception queued once for each.
      Cursor cursor = rawContactBuilder.batch.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, null);
      while (cursor.moveToNext())
      {
        long rawContactId = cursor.getInt(cursor.getColumnIndex("raw_contact_id"));
        rawContactBuilder.values.clear();
        rawContactBuilder.values.put("mimetype", "vnd.android.cursor.item/aggregation_exception");
        // Type 1 is AggregationExceptions.TYPE_KEEP_TOGETHER, which joins the two raw contacts
        // into one aggregate.
        rawContactBuilder.values.put("type", Integer.valueOf(1));
        rawContactBuilder.values.put("raw_contact_id1", Long.valueOf(rawContactId));
        
        Uri newUri = ContactsContract.AggregationExceptions.CONTENT_URI;
        // A raw contact still being inserted has no id yet, so raw_contact_id2 is filled by a back
        // reference to the insert result at index; an existing one's id is put directly.
        if (!rawContactBuilder.isNewRawContact) {
          rawContactBuilder.values.put("raw_contact_id2", Long.valueOf(rawContactBuilder.rawContactId));
        }
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(RawContactBuilder.withSyncAdapter(newUri));
        builder.withValues(rawContactBuilder.values);
        if (rawContactBuilder.isNewRawContact) {
          builder.withValueBackReference("raw_contact_id2", rawContactBuilder.index);
        }
        rawContactBuilder.batch.add(builder.build());
      }
      cursor.close();
    }
    for (com.jalvatra.util.Uri uri : (List<com.jalvatra.util.Uri>)contact.getUris()) {
      if (!"".equals(uri.user))
      {
        // The sync update selects the new raw contact by a back reference at selection argument 0;
        // with several uris each update overwrites sync1 and sync2, so the last uri's user part
        // remains.
        String number = uri.user;
        String label = uri.user;
        rawContactBuilder.addDataRows(number);
        // The new raw contact keeps the number in sync1, the key that presence updates come under,
        // and its IM handle in sync2.
        batch.add(ContentProviderOperation.newUpdate(RawContactBuilder.withSyncAdapter(ContactsContract.RawContacts.CONTENT_URI))
          .withValue("sync1", number).withValue("sync2", number).withSelection("_id=?", null)
          .withSelectionBackReference(0, rawContactBuilder.index).build());
      }
    }
    batch.execute();
  }
  
  /**
   * Reconciles the buddy raw contact's data rows with the contact's uris: a row of the four
   * handled mime types whose data1 matches no uri's user part is queued for deletion, matched uris
   * leave newUris, and data rows are added for the uris left over. Rows of other mime types are
   * left alone.
   */
  private void updateContact(Contact contact)
  {
    Cursor cursor = this.resolver.query(ContactsContract.Data.CONTENT_URI, 
      new String[] { "_id", "mimetype", "data1" }, 
      "raw_contact_id=?", new String[] { String.valueOf(contact.getBuddyRawId()) }, null);
    

    BatchOperation batch = new BatchOperation(this.context, this.resolver);
    long rawContactId = contact.getBuddyRawId();
    RawContactBuilder rawContactBuilder = new RawContactBuilder(rawContactId, batch);
    // A copy, so removing matched uris leaves the contact's own list intact; it ends holding the
    // uris that have no row yet.
    List<com.jalvatra.util.Uri> newUris = new ArrayList(contact.getUris());
    try
    {
      // For example, with uris u1 and u2 and rows for u1 and u3, the u3 row is queued for
      // deletion, u1 leaves newUris, and only u2 gets new rows. Matching scans the contact's full
      // list, so a second row with the same data1 is kept too.
      while (cursor.moveToNext())
      {
        long id = cursor.getLong(0);
        String mimeType = cursor.getString(1);
        Uri newUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
        if (mimeType.equals("vnd.android.cursor.item/phone_v2"))
        {
          String data1 = cursor.getString(2);
          
          boolean found = false;
          for (com.jalvatra.util.Uri uri : (List<com.jalvatra.util.Uri>)contact.getUris()) {
            if (data1.equals(uri.user))
            {
              found = true;
              newUris.remove(uri);
              break;
            }
          }
          if (!found) {
            rawContactBuilder.queueDelete(newUri);
          }
        }
        else if (mimeType.equals("vnd.android.cursor.item/vnd.unique.packagename.phone"))
        {
          String data1 = cursor.getString(2);
          
          boolean found = false;
          for (com.jalvatra.util.Uri uri : (List<com.jalvatra.util.Uri>)contact.getUris()) {
            if (data1.equals(uri.user))
            {
              found = true;
              newUris.remove(uri);
              break;
            }
          }
          if (!found) {
            rawContactBuilder.queueDelete(newUri);
          }
        }
        else if (mimeType.equals("vnd.android.cursor.item/vnd.unique.packagename.video"))
        {
          String data1 = cursor.getString(2);
          
          boolean found = false;
          for (com.jalvatra.util.Uri uri : (List<com.jalvatra.util.Uri>)contact.getUris()) {
            if (data1.equals(uri.user))
            {
              found = true;
              newUris.remove(uri);
              break;
            }
          }
          if (!found) {
            rawContactBuilder.queueDelete(newUri);
          }
        }
        else if (mimeType.equals("vnd.android.cursor.item/vnd.unique.packagename.message"))
        {
          String data1 = cursor.getString(2);
          
          boolean found = false;
          for (com.jalvatra.util.Uri uri : (List<com.jalvatra.util.Uri>)contact.getUris()) {
            if (data1.equals(uri.user))
            {
              found = true;
              newUris.remove(uri);
              break;
            }
          }
          if (!found) {
            rawContactBuilder.queueDelete(newUri);
          }
        }
      }
      for (com.jalvatra.util.Uri uri : newUris) {
        if (!"".equals(uri.user))
        {
          String number = uri.user;
          String label = uri.user;
          rawContactBuilder.addDataRows(number);
        }
      }
    }
    finally
    {
      cursor.close();
    }
    batch.execute();
  }
  
  /**
   * Reads raw_contact_id and data1 from the first row of the given data uri, then that raw
   * contact's contact_id. Returns the contact id paired with data1, with -1 as the id when the raw
   * contact row is missing, or null when the data uri has no rows.
   */
  @Override
  public final Pair<Long, String> resolveUri(Uri uri)
  {
    Pair result = null;
    String[] projection = { "raw_contact_id", "data1" };
    Cursor data = this.resolver.query(uri, projection, null, null, null);
    if (data.moveToFirst())
    {
      long rawContactId = data.getLong(0);
      String[] rawProjection = { "contact_id" };
      Uri rawContactUri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendPath(String.valueOf(rawContactId)).build();
      Cursor rawCursor = this.resolver.query(rawContactUri, rawProjection, null, null, null);
      long contactId = rawCursor.moveToFirst() ? rawCursor.getLong(0) : -1L;
      rawCursor.close();
      
      Long id = Long.valueOf(contactId);
      String number = data.getString(1);
      result = new Pair(id, number);
    }
    data.close();
    return result;
  }
}
