/*
 * Hosts the contact list tabs in a pager and owns the action-bar search that filters them.
 * onCreateView builds the ContactsTabAdapter before calling the base class, so createPagerAdapter,
 * which just returns that field, has an adapter to give. The search listeners write searchQuery
 * and push it to each created tab that implements NumberListener, and the tab adapter hands it to
 * pages as they attach. The class also acts as a menu entry, giving icon, title, background and
 * indicator color resources.
 */
package unique.packagename.contacts.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import joinexpress.app.R;
import unique.packagename.BaseTabFragment;
import unique.packagename.menu.MenuEntry;
import com.jalvatra.contacts.ContactTabs;
import com.jalvatra.util.DeviceUtils2;

@SuppressLint("NewApi")
public final class ContactsHostFragment extends BaseTabFragment implements
        MenuEntry {
    /**
     * Current search text, null when empty; shared with SearchQueryListener, SearchExpandListener
     * and ContactsTabAdapter, which pass it to each tab.
     */
    String searchQuery;
    ContactsTabAdapter pagerAdapter;
    int selectedTab = 0;

    public static ContactsHostFragment newInstance() {
        ContactsHostFragment fragment = new ContactsHostFragment();
        return fragment;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // Must exist before super.onCreateView, since createPagerAdapter returns this field
        // unchanged.
        this.pagerAdapter = new ContactsTabAdapter(this,
                getChildFragmentManager());
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ContactTabs values are used minus one as pager indexes; the offscreen limit keeps up to
        // two pages on each side of the current one alive.
        this.pager.setCurrentItem(ContactTabs.ALL - 1);
        this.pager.setOffscreenPageLimit(2);
    }

    @Override
    public final int getIconRes() {
        return R.drawable.contact_all;
    }

    @Override
    public final String getTitle(final Resources resources) {
        return resources.getString(R.string.main_menu_label_contacts);
    }

    @Override
    public final int getBackgroundRes() {
        return R.color.main_color_contacts;
    }

    /**
     * Returns a new instance rather than this one, so each caller gets a separate fragment.
     */
    @Override
    public final Fragment getFragment() {
        return new ContactsHostFragment();
    }

    @Override
    public final void launch(final FragmentActivity activity) {
    }

    @Override
    public final int getIndicatorColorRes() {
        return R.color.j_contacts_psts_indicator;
    }

    @Override
    public final OnPageChangeListener createPageChangeListener() {
        return null;
    }

    @Override
    public final PagerAdapter createPagerAdapter() {
        return this.pagerAdapter;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search item is never added.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @TargetApi(14)
    @Override
    public final void onCreateOptionsMenu(final Menu menu,
            final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.contacts_actionbar, menu);

        final MenuItem searchItem = menu.findItem(R.id.contacts_search);
        final SearchManager searchManager = (SearchManager) getActivity()
                .getSystemService(Context.SEARCH_SERVICE);
        final android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) MenuItemCompat
                .getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.contacts_search_hint));
        // Styles the support SearchView's inner text field and plate, found by the support
        // library's own view ids.
        SearchView.SearchAutoComplete textField = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        textField.setHintTextColor(Color.WHITE);
        final View strip = searchView.findViewById(R.id.search_plate);
        strip.setBackgroundResource(R.drawable.j_edittext_activated);
        // Ties the search view to the searchable configuration of the hosting activity.
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getActivity().getComponentName()));
        // Typing updates searchQuery through this listener; collapsing the item clears it through
        // SearchExpandListener.
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        MenuItemCompat.setOnActionExpandListener(searchItem,
                new SearchExpandListener(this, searchView));
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case R.id.contacts_search:
            // Before Honeycomb the activity's search is requested directly; on later versions the
            // action view handles the search.
            if (!DeviceUtils2.hasHoneycomb()) {
                getActivity().onSearchRequested();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }
}
