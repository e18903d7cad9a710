/*
 * Handles a tap on a main-menu row by showing the entry's fragment in the host activity, or by
 * running the entry's launch when it has none.
 */
package unique.packagename.menu;

import android.view.View;

final class MenuEntryClickListener implements android.view.View.OnClickListener {
    final MainMenuFragment fragment;
    final MenuEntry entry;

    MenuEntryClickListener(MainMenuFragment fragment, MenuEntry entry) {
        this.fragment = fragment;
        this.entry = entry;
    }

    public final void onClick(View view) {
        if (entry.getFragment() != null) {
            fragment.activity.showFragment(entry.getFragment());
            // Rebuilds the options menu so it matches the newly shown fragment.
            fragment.activity.supportInvalidateOptionsMenu();
        } else {
            entry.launch(fragment.getActivity());
        }
    }

}
