/*
 * Empties the repository's caches whenever the contacts provider reports a change; with no Handler
 * given, onChange runs directly on the binder thread that delivers the notification.
 */
package unique.packagename.contacts;

import android.database.ContentObserver;

import java.util.Iterator;

final class ContactsObserver
  extends ContentObserver
{
  final ContactsRepository repository;
  
  public ContactsObserver(ContactsRepository repository)
  {
    super(null);
    this.repository = repository;
  }
  
  @Override
  public final void onChange(boolean selfChange)
  {
    super.onChange(selfChange);
    repository.clearCaches();
    Iterator iterator = repository.observers.iterator();
    while (iterator.hasNext()) {
      iterator.next();
    }
  }
}
