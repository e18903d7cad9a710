/*
 * Lets a hosted fragment read launch data and style the action bar.
 */
package unique.packagename;

import com.jalvatra.contacts.Contact;

public interface ContactHost {
	void setActionBarTitle(String title);
	void setActionBarColor(int color);
	String getNumber();
	Contact getContact();
	int getTabIndex();
}
