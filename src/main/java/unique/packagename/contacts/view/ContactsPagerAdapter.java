/*
 * Supplies the three pages of a single contact's screen and their icons from the host's tabIcons.
 * Index 1 is the details page, 2 the conversation page, and any other index the call log. Whenever
 * the conversation page is instantiated it becomes the host spinner's selection listener, so the
 * host must have built its spinner by then.
 */
package unique.packagename.contacts.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip.IconTabProvider;

import unique.packagename.history.view.CallLogFragment;
import unique.packagename.history.view.ConversationFragment;

public final class ContactsPagerAdapter extends FragmentStatePagerAdapter
        implements IconTabProvider {
    final ContactsPagerFragment host;

    public ContactsPagerAdapter(ContactsPagerFragment host, final FragmentManager fragmentManager) {
        super(fragmentManager);
        this.host = host;
    }

    @Override
    public final int getPageIconResId(final int position) {
        // tabIcons must follow getItem's order (call, contact, message) and have getCount entries.
        return this.host.tabIcons[position];
    }

    @Override
    public final Fragment getItem(final int i) {
        return (i == 1) ? new ContactDetailsFragment()
                : (i == 2) ? new ConversationFragment()
                        : new CallLogFragment();
    }

    @Override
    public final Object instantiateItem(final ViewGroup container,
            final int position) {
        // The state adapter may hand back a restored fragment without calling getItem, so the
        // listener is attached here to cover both fresh and restored pages.
        Object fragment = super.instantiateItem(container, position);
        if (position == 2) {
            host.spinner.setOnItemSelectedListener((ConversationFragment) fragment);
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        return 3;
    }
}
