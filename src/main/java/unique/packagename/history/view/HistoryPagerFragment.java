/*
 * Tabbed screen with a call page and a message page, built on BaseTabFragment's pager. onAttach
 * requires the activity to be a ContactHost, and that host later supplies the action bar title
 * from its number and takes the recents colour. onActivityCreated opens the page named by the
 * launching intent's extra_tab, defaulting to 0. Activity results that reach this fragment are
 * passed on to each child page.
 */
package unique.packagename.history.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import java.util.List;

import joinexpress.app.R;

import unique.packagename.BaseTabFragment;
import unique.packagename.ContactHost;

public final class HistoryPagerFragment extends BaseTabFragment {
    private ContactHost host;
    /**
     * Indexed by page position in HistoryPagerAdapter: 0 is the call icon and 1 the message icon.
     */
    int[] pageIcons = {
            R.drawable.call_ic, R.drawable.message_ic
    };

    public static HistoryPagerFragment newInstance() {
        return new HistoryPagerFragment();
    }

    @Override
    public final int getIndicatorColorRes() {
        return R.color.j_recents_psts_indicator;
    }

    @Override
    public final PagerAdapter createPagerAdapter() {
        return new HistoryPagerAdapter(this, getChildFragmentManager());
    }

    @Override
    public final OnPageChangeListener createPageChangeListener() {
        return null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        host.setActionBarTitle(host.getNumber());
        host.setActionBarColor(R.color.main_color_recents);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A failed cast is rethrown with the activity's name, so a host of the wrong type
            // fails at attach time instead of at the first host call.
            host = (ContactHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IInnerActivityHandler");
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int startPage = getActivity().getIntent().getExtras()
                .getInt("extra_tab", 0);
        // Switches without animation; an extra_tab of 1 selects the message page.
        pager.setCurrentItem(startPage, false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // getFragments() can return null when no child has been added, hence the check.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
