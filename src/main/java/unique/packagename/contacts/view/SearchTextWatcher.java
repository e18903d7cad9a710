/*
 * Filters a contacts list fragment again on every edit of a text field by passing the field's
 * whole current text to onNumberSelected.
 */
package unique.packagename.contacts.view;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final ContactsListFragment fragment;

    SearchTextWatcher(ContactsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        // Runs on each edit with the full text, not just the changed part; an empty field passes
        // an empty string, not null.
        this.fragment.onNumberSelected(s.toString());
    }

    @Override
    public final void beforeTextChanged(final CharSequence s,
            final int start, final int count, final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }
}
