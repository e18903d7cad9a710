/*
 * Looks up a contact by number off the UI thread and hands it to the callback on the UI thread.
 * The constructor fixes byNumber to false, so doInBackground delegates to the repository's
 * queryContactByNumber and skips the direct PhoneLookup branch.
 */
package unique.packagename.contacts;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactCallback;

import joinexpress.app.R;

final class ContactByNumberTask
  extends AsyncTask<String, Void, Contact>
{
  final ContactsRepository repository;
  private final boolean byNumber;
  private final ContactCallback callback;
  
  public ContactByNumberTask(ContactsRepository repository, ContactCallback callback)
  {
    this.repository = repository;
    byNumber = false;
    this.callback = callback;
  }
  
  @Override
  protected final Contact doInBackground(String[] numbers)
  {
    Contact contact = null;
    // Only the first argument is used; loadContact passes a one-element array.
    String number = numbers[0];
    if (byNumber)
    {
      ContactsRepository repo = repository;
      repo.context.getString(R.string.app_sip_name);
      
      Cursor cursor = repo.resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), 
        new String[] { "_id" }, null, null, null);
      while (cursor.moveToNext()) {
        if (cursor.getLong(0) > 0L) {
          contact = repo.getContact(Long.valueOf(cursor.getLong(0)));
        }
      }
      cursor.close();
      
      repository.caches.byId.put(contact.getId(), contact);
    }
    else
    {
      contact = repository.queryContactByNumber(number);
    }
    // A null result is cached too, so loadContact's containsKey check answers later requests for
    // this number without another query.
    repository.caches.byNumber.put(number, contact);
    return contact;
  }
  
  @Override
  protected final void onPostExecute(Contact contact)
  {
    callback.onContactLoaded(contact);
  }
}
