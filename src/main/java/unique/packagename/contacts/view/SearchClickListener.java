/*
 * Handles clicks on a list's search footer by passing the footer text to a SearchCallback, trying
 * the parent fragment first and then the activity.
 */
package unique.packagename.contacts.view;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final ContactsListFragment fragment;

    SearchClickListener(ContactsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // If neither the parent fragment nor the activity implements SearchCallback, the click
        // does nothing.
        if (this.fragment.getParentFragment() != null && this.fragment.getParentFragment() instanceof SearchCallback) {
            ((SearchCallback) this.fragment.getParentFragment())
                    .onFooterClicked(this.fragment.footer.getText());
        } else if (this.fragment.getActivity() instanceof SearchCallback) {
            ((SearchCallback) this.fragment.getActivity())
                    .onFooterClicked(this.fragment.footer.getText());
        }
    }
}
