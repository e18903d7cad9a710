/*
 * Builds the fixed main-menu list of contacts, recents, dialpad, settings and quit entries once,
 * in the constructor, and hands out that same list.
 */
package unique.packagename.menu;

import java.util.ArrayList;
import java.util.List;

import unique.packagename.contacts.view.ContactsHostFragment;
import unique.packagename.dialer.DialpadFragment;
import unique.packagename.history.view.RecentsFragment;
import unique.packagename.settings.SettingsFragment;

public final class DefaultMenuEntries implements MenuEntryProvider {
    private List entries;

    public DefaultMenuEntries() {
        ArrayList arraylist = new ArrayList();
        // The order here is the order MainMenuFragment shows the rows; each item must implement
        // MenuEntry, since the fragment casts every one.
        arraylist.add(ContactsHostFragment.newInstance());
        arraylist.add(RecentsFragment.newInstance());
        arraylist.add(DialpadFragment.newInstance());
        arraylist.add(new SettingsFragment());
        arraylist.add(new QuitMenuEntry());
        entries = arraylist;
    }

    public final List getEntries() {
        return entries;
    }
}
