/*
 * Updates the contact screen's action bar when the user switches pages, so the URI spinner shows
 * only on the conversation page.
 */
package unique.packagename.contacts.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class TabPageChangeListener implements OnPageChangeListener {
    final ContactsPagerFragment host;

    TabPageChangeListener(final ContactsPagerFragment host) {
        this.host = host;
    }

    @Override
    public final void onPageSelected(final int position) {
        // actionBar is assigned in the host's onActivityCreated; page changes before then are
        // ignored, and onActivityCreated applies the current page itself.
        if (this.host.actionBar != null) {
            this.host.updateActionBarForPosition(position);
        }
    }

    @Override
    public final void onPageScrolled(final int position, final float offset,
            final int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }
}
