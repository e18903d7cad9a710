/*
 * Supplies the two pages of HistoryPagerFragment: position 1 is a ConversationFragment and any
 * other position a CallLogFragment. Tab icons come from the owner's pageIcons array by position.
 */
package unique.packagename.history.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.astuetz.PagerSlidingTabStrip;

public final class HistoryPagerAdapter extends FragmentPagerAdapter implements
        PagerSlidingTabStrip.IconTabProvider {

    final HistoryPagerFragment owner;

    public HistoryPagerAdapter(HistoryPagerFragment historyPagerFragment,
            FragmentManager fragmentManager) {
        super(fragmentManager);
        owner = historyPagerFragment;
    }

    @Override
    public final int getPageIconResId(int position) {
        return owner.pageIcons[position];
    }

    @Override
    public final Fragment getItem(int position) {
        // A new fragment is built on each call, but FragmentPagerAdapter only calls this when the
        // page is not already held by the fragment manager.
        return position == 1 ? new ConversationFragment()
                : new CallLogFragment();
    }

    @Override
    public final int getCount() {
        return 2;
    }

}
