/*
 * Feeds text typed into the action-bar search into the host fragment and to each created tab that
 * implements NumberListener.
 */
package unique.packagename.contacts.view;

import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.text.TextUtils;

final class SearchQueryListener implements OnQueryTextListener {
    final ContactsHostFragment host;

    SearchQueryListener(ContactsHostFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onQueryTextSubmit(final String query) {
        // Submitting does nothing more; returning true marks it handled, so the SearchView takes
        // no default action.
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Empty text is stored as null, the same value collapsing the search uses.
        newText = TextUtils.isEmpty(newText) ? null : newText;
        // Returns early when the text matches the stored query, e.g. null then null, or "ann" then
        // "ann", so tabs are not filtered again.
        if ((this.host.searchQuery == null && newText == null)
                || (this.host.searchQuery != null && this.host.searchQuery
                        .equals(newText))) {
            return true;
        }
        this.host.searchQuery = newText;
        // Only tabs already created by the adapter are told; later ones read searchQuery when
        // instantiated.
        for (int i = 0; i < this.host.pagerAdapter.getCount(); i++) {
            Fragment fragment = this.host.pagerAdapter.fragments.get(i);
            if (fragment instanceof NumberListener) {
                ((NumberListener) fragment)
                        .onNumberSelected(this.host.searchQuery);
            }
        }
        return true;
    }

}
