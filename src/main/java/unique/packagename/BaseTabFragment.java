/*
 * Base fragment that shows a ViewPager under a sliding tab strip. Subclasses supply the pager
 * adapter, the page-change listener and the indicator colour resource.
 */
package unique.packagename;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import joinexpress.app.R;

public abstract class BaseTabFragment extends Fragment {

    public abstract ViewPager.OnPageChangeListener createPageChangeListener();

    public abstract PagerAdapter createPagerAdapter();

    public abstract int getIndicatorColorRes();

    /**
     * Null until onViewCreated runs.
     */
    public ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tabfragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) view
                .findViewById(R.id.contacts_tabs);
        indicator.setBackgroundColor(getResources().getColor(
                R.color.action_bar));
        indicator.setDividerColor(getResources().getColor(
                R.color.j_contacts_psts_divider));
        // getIndicatorColorRes must return a colour resource id, not a colour value.
        indicator.setIndicatorColor(getResources().getColor(
                getIndicatorColorRes()));
        // The listener goes to the strip because setViewPager below makes the strip the pager's
        // own listener, and the strip forwards page events.
        indicator.setOnPageChangeListener(createPageChangeListener());

        pager = (ViewPager) view.findViewById(R.id.contacts_pager);
        pager.setAdapter(createPagerAdapter());
        // The adapter must be set first, since the strip reads it to build its tabs.
        indicator.setViewPager(pager);
    }
}
