/*
 * Shows one contact's pages in a tab pager and adapts the action bar to the visible page. The
 * hosting activity must implement ContactHost, and later steps read the contact from it for the
 * title and the spinner entries. onActivityCreated builds a spinner of the contact's URI strings
 * as the action bar's custom view; ContactsPagerAdapter wires it to the conversation page.
 * TabPageChangeListener calls updateActionBarForPosition so the spinner shows only on page 2, and
 * activity results are passed to every child fragment.
 */
package unique.packagename.contacts.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

import joinexpress.app.R;
import unique.packagename.BaseTabFragment;
import unique.packagename.ContactHost;

public final class ContactsPagerFragment extends BaseTabFragment {
    private ContactHost callbacks;
    ActionBar actionBar;
    Spinner spinner;
    /**
     * Icons by page index, read by ContactsPagerAdapter; they must stay in the adapter's page
     * order.
     */
    int[] tabIcons = { R.drawable.call_ic, R.drawable.contact_ic,
            R.drawable.message_ic };

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // callbacks was set in onAttach, which runs before this.
        this.callbacks.setActionBarTitle(this.callbacks.getContact().getDisplayName());
        this.callbacks.setActionBarColor(R.color.main_color_contacts);
        this.pager.setOffscreenPageLimit(2);
    }

    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        this.actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        final String[] uriStrings = this.callbacks.getContact().getUriStrings();
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                actionBar.getThemedContext(),
                android.R.layout.simple_spinner_item,
                android.R.id.text1, uriStrings);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinner = new Spinner(getActivity());
        spinner.setAdapter(adapter);
        this.actionBar.setCustomView(spinner);

        // Applied for the current page here because the page listener fires only when the page
        // changes, and actionBar has to be assigned first.
        updateActionBarForPosition(pager.getCurrentItem());
        // -1 means no tab was requested, so the details page at index 1 opens.
        if (callbacks.getTabIndex() == -1) {
            pager.setCurrentItem(1, false);
        } else {
            pager.setCurrentItem(this.callbacks.getTabIndex(), false);
        }
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            this.callbacks = (ContactHost) activity;
        } catch (ClassCastException e) {
            // Fails early, naming the activity, when it does not implement ContactHost.
            throw new ClassCastException(
                    activity.toString()
                            + " must implement IInnerActivityHandler");
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible page index under "extra_tab".
        outState.putInt("extra_tab", this.pager.getCurrentItem());
    }

    @Override
    public final int getIndicatorColorRes() {
        return R.color.j_contacts_psts_indicator;
    }

    @Override
    public final OnPageChangeListener createPageChangeListener() {
        return new TabPageChangeListener(this);
    }

    /**
     * Page 2 is the conversation page: the URI spinner replaces the title there, and every other
     * page shows the title.
     */
    final void updateActionBarForPosition(final int position) {
        if (position == 2) {
            this.actionBar.setDisplayShowCustomEnabled(true);
            this.actionBar.setDisplayShowTitleEnabled(false);
        } else {
            this.actionBar.setDisplayShowCustomEnabled(false);
            this.actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public final PagerAdapter createPagerAdapter() {
        return new ContactsPagerAdapter(this, getChildFragmentManager());
    }

    @Override
    public final void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        // Passes each result to every child fragment, leaving each one to check the request code.
        List<?> fragments = getChildFragmentManager().getFragments();
        if (null != fragments) {
            for (Object fragment : fragments) {
                ((Fragment) fragment).onActivityResult(requestCode, resultCode,
                        data);
            }
        }
    }
}
