/*
 * Holds the repository's two lookup caches, one keyed by contact id and one by number.
 */
package unique.packagename.contacts;

import com.jalvatra.contacts.Contact;

import java.util.HashMap;
import java.util.Map;

final class ContactCache
{
  Map<Long, Contact> byId = new HashMap();
  Map<String, Contact> byNumber = new HashMap();
  
  private ContactCache()
  {
  }
  
  ContactCache(byte unused)
  {
    this();
  }
}
