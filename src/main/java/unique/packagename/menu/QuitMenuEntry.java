/*
 * Main-menu entry that quits: having no fragment, a tap reaches launch, which finishes the given
 * activity and then calls UiApplication.resetState.
 */
package unique.packagename.menu;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import joinexpress.app.R;

import unique.packagename.UiApplication;

public final class QuitMenuEntry implements MenuEntry {

    public final int getIconRes() {
        return R.drawable.ic_exit;
    }

    public final String getTitle(Resources resources) {
        return resources.getString(R.string.menu_quit);
    }

    public final int getBackgroundRes() {
        return R.color.main_color_exit;
    }

    public final Fragment getFragment() {
        // Returning null is what makes MenuEntryClickListener call launch instead of showing a
        // fragment.
        return null;
    }

    public final void launch(FragmentActivity fragmentactivity) {
        fragmentactivity.finish();
        UiApplication.resetState();
    }
}
