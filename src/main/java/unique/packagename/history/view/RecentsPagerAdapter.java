/*
 * Builds one HistoryFragment per RecentsFilter for RecentsFragment's pager, using the page
 * position as the filter ordinal and taking each tab's icon from that filter.
 */
package unique.packagename.history.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.astuetz.PagerSlidingTabStrip;

import unique.packagename.history.model.RecentsFilter;

public final class RecentsPagerAdapter extends FragmentPagerAdapter implements
        PagerSlidingTabStrip.IconTabProvider {

    /**
     * Public cache of built pages by position. An entry is written only when getItem builds a
     * page, so a page the fragment manager restores without calling getItem is missing from it.
     */
    public SparseArray fragmentCache = new SparseArray(3);
    final RecentsFragment owner;

    public RecentsPagerAdapter(RecentsFragment recentsFragment,
            FragmentManager fragmentManager) {
        super(fragmentManager);
        owner = recentsFragment;
    }

    @Override
    public final Fragment getItem(int position) {
        HistoryFragment fragment = HistoryFragment.newInstance(RecentsFilter.fromOrdinal(position));
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public final int getCount() {
        return RecentsFilter.values().length;
    }

    @Override
    public final int getPageIconResId(int position) {
        return RecentsFilter.fromOrdinal(position).iconRes;
    }

}
