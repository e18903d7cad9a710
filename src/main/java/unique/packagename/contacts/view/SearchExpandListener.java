/*
 * Clears the contacts search when the search action view collapses. The host's query becomes null,
 * each recorded tab that implements NumberListener is told, and the view's text is emptied.
 */
package unique.packagename.contacts.view;

import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat.OnActionExpandListener;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

final class SearchExpandListener implements OnActionExpandListener {
    final ContactsHostFragment host;
    final SearchView searchView;

    SearchExpandListener(ContactsHostFragment host, SearchView searchView) {
        this.host = host;
        this.searchView = searchView;
    }

    @Override
    public final boolean onMenuItemActionCollapse(final MenuItem item) {
        this.host.searchQuery = null;
        // Tabs not yet created are missing from the map, so get returns null and the instanceof
        // test skips them; they pick up the query when instantiated.
        for (int i = 0; i < this.host.pagerAdapter.getCount(); i++) {
            Fragment fragment = this.host.pagerAdapter.fragments.get(i);
            if (fragment instanceof NumberListener) {
                ((NumberListener) fragment)
                        .onNumberSelected(this.host.searchQuery);
            }
        }
        // false leaves the cleared text unsubmitted.
        this.searchView.setQuery("", false);
        // Returning true lets the item collapse.
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(final MenuItem item) {
        // Returning true lets the item expand.
        return true;
    }
}
