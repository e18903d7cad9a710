/*
 * Supplies the list of MenuEntry items that MainMenuFragment turns into rows.
 */
package unique.packagename.menu;

import java.util.List;

public abstract interface MenuEntryProvider {

    public abstract List getEntries();
}
