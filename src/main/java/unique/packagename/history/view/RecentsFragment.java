/*
 * Recents tab of the main menu: a pager holding one HistoryFragment per RecentsFilter, supplied by
 * RecentsPagerAdapter. As a MenuEntry it gives the menu its icon, title and background colour, and
 * a fresh instance through getFragment. The options it adds carry ids 10 and 11, and those ids are
 * handled in HistoryFragment's onOptionsItemSelected rather than here.
 */
package unique.packagename.history.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import joinexpress.app.R;

import unique.packagename.BaseTabFragment;
import unique.packagename.menu.MenuEntry;
import unique.packagename.history.model.RecentsFilter;

public final class RecentsFragment extends BaseTabFragment implements
        MenuEntry {

    public static RecentsFragment newInstance() {
        return new RecentsFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tabfragment_layout, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens on the MIXED page by its ordinal. The limit of 2 keeps up to two pages on each
        // side of the current one alive, so their lists are not rebuilt on swiping back.
        pager.setCurrentItem(RecentsFilter.MIXED.ordinal());
        pager.setOffscreenPageLimit(2);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

            MenuItem m = menu.add(0, 10, 10, R.string.menu_delete_all);
            // The value 1 asks for the item to be shown as an action when there is room; the
            // new-message item below does the same.
            MenuItemCompat.setShowAsAction(m, 1);
            m.setIcon(R.drawable.trash);

            m = menu.add(0, 11, 11, R.string.menu_new_msg);
            MenuItemCompat.setShowAsAction(m, 1);
            m.setIcon(R.drawable.new_message);

    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_recents;
    }

    @Override
    public final String getTitle(Resources resources) {
        return resources.getString(R.string.main_menu_label_recents);
    }

    /**
     * The body is empty, so selecting this entry starts nothing from here.
     */
    @Override
    public final void launch(FragmentActivity activity) {

    }

    @Override
    public final int getBackgroundRes() {
        return R.color.main_color_recents;
    }

    @Override
    public final Fragment getFragment() {
        return new RecentsFragment();
    }

    @Override
    public final int getIndicatorColorRes() {
       return R.color.j_recents_psts_indicator;
    }

    @Override
    public final OnPageChangeListener createPageChangeListener() {
        return null;
    }

    @Override
    public final PagerAdapter createPagerAdapter() {
        return new RecentsPagerAdapter(this, getChildFragmentManager());
    }

}
