/*
 * Loads one contact by id off the UI thread: doInBackground asks the repository, stores the result
 * in its id cache, and onPostExecute hands it to the callback on the UI thread.
 */
package unique.packagename.contacts;

import android.os.AsyncTask;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactCallback;

final class ContactByIdTask
  extends AsyncTask<Long, Void, Contact>
{
  final ContactsRepository repository;
  private final ContactCallback callback;
  
  public ContactByIdTask(ContactsRepository repository, ContactCallback callback)
  {
    this.repository = repository;
    this.callback = callback;
  }
  
  @Override
  protected final Contact doInBackground(Long[] ids)
  {
    Long id = ids[0];
    Contact contact = repository.getContact(id);
    repository.caches.byId.put(id, contact);
    return contact;
  }
  
  @Override
  protected final void onPostExecute(Contact contact)
  {
    callback.onContactLoaded(contact);
  }
}
