/*
 * Pauses the fragment's image loader while its list flings and resumes it in every other scroll
 * state.
 */
package unique.packagename.contacts.view;

import android.widget.AbsListView;

final class ContactsScrollListener implements AbsListView.OnScrollListener {

    final ContactsListFragment fragment;

    ContactsScrollListener(ContactsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view,
            final int scrollState) {
        // 2 is AbsListView's fling state; idle and touch scrolling let images load again.
        if (scrollState == 2) {
            this.fragment.imageLoader.setPauseWork(true);
        } else {
            this.fragment.imageLoader.setPauseWork(false);
        }
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
    }
}
