/*
 * Describes one main-menu item: its look, and either a fragment to show or, when getFragment
 * returns null, an action run by launch.
 */
package unique.packagename.menu;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public abstract interface MenuEntry {

    public abstract int getBackgroundRes();

    public abstract Fragment getFragment();

    public abstract int getIconRes();

    public abstract String getTitle(Resources resources);

    public abstract void launch(FragmentActivity fragmentactivity);
}
