/*
 * Creates the contact list tabs, all and starred, for ContactsHostFragment. Each fragment from
 * getItem is recorded in a SparseArray by position so the search listeners can reach it. Icons
 * come from PagerTypeMap, and every page receives the host's current searchQuery as it is
 * instantiated.
 */
package unique.packagename.contacts.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import joinexpress.app.R;
import com.astuetz.PagerSlidingTabStrip.IconTabProvider;
import com.jalvatra.contacts.ContactTabs;

public final class ContactsTabAdapter extends FragmentPagerAdapter implements
        IconTabProvider {
    /**
     * Written in getItem and read by SearchQueryListener and SearchExpandListener to push new
     * search text.
     */
    SparseArray<Fragment> fragments = new SparseArray<Fragment>();
    final ContactsHostFragment host;

    public ContactsTabAdapter(ContactsHostFragment host, final FragmentManager fragmentManager) {
        super(fragmentManager);
        this.host = host;
    }

    @Override
    public final Fragment getItem(final int position) {
        Fragment fragment = null;
        switch (position) {
        case 0:
            fragment = ContactsListFragment.newInstance(ContactTabs.ALL);
            break;
        case 1:
            fragment = ContactsListFragment.newInstance(ContactTabs.STARRED);
            break;
        default:
            break;
        }
        this.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public final int getCount() {
        // One page per ContactTabs value.
        return ContactTabs.values().length;
    }

    @Override
    public final int getPageIconResId(final int position) {
        // The tab constant at this position minus one indexes PagerTypeMap; only STARRED's slot
        // holds 1, so it gets the star icon and every other tab the all-contacts icon.
        switch (PagerTypeMap.typeIndexMap[ContactTabs.values()[position] - 1]) {
        case 1:
            return R.drawable.contact_star;
        default:
            return R.drawable.contact_all;
        }
    }

    @Override
    public final Object instantiateItem(final ViewGroup container,
            final int position) {
        // Hands each page the current search as it attaches, so a tab created after typing still
        // opens filtered; null means no filter.
        Object o = super.instantiateItem(container, position);
        if (o instanceof NumberListener) {
            ((NumberListener) o).onNumberSelected(host.searchQuery);
        }
        return o;
    }
}
