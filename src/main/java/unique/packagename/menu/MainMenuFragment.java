/*
 * Shows the app's main menu. On attach it keeps the host as a MainActivity; on view creation it
 * inflates the menu layout, shows an advertisement image when settings give a URL, and adds one
 * row per entry from its MenuEntryProvider. Each row gets the entry's background, icon and title
 * and a MenuEntryClickListener, which later uses the kept activity, so clicks rely on onAttach
 * having run first.
 */
package unique.packagename.menu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.b.f_2;

import com.jalvatra.settings.SettingsHolder;

import java.util.Iterator;

import joinexpress.app.R;

import unique.packagename.main.MainActivity;

public final class MainMenuFragment extends Fragment {

    /**
     * Set in onAttach and read by MenuEntryClickListener to show fragments.
     */
    MainActivity activity;
    public MenuEntryProvider entries;

    public MainMenuFragment() {
        // Public and read only in onCreateView, so a different provider can be put in before the
        // view is created.
        entries = new DefaultMenuEntries();
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host of any other type ends attachment with a ClassCastException carrying the
            // host's toString.
            this.activity = (MainActivity) activity;
        } catch (ClassCastException classcastexception) {
            throw new ClassCastException((new StringBuilder()).append(activity
                    .toString()).append(" must be SplashActivity").toString());
        }
    }

    public final View onCreateView(LayoutInflater layoutinflater,
            ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.main_menu_fragment, null);
        ViewGroup viewgroup1 = (ViewGroup) view.findViewById(R.id.main_menu);
        String s = SettingsHolder.settings.getAdvertisementUrl();
        // With a null or empty URL the advertisement image keeps the visibility its layout gives
        // it; otherwise it is made visible.
        if (!TextUtils.isEmpty(s)) {
            android.widget.ImageView imageview = (ImageView) view
                    .findViewById(R.id.main_advertisement);
            imageview.setVisibility(View.VISIBLE);
            f_2.a().a(s, imageview);
        }
        for (Iterator iterator = entries.getEntries().iterator(); iterator
                .hasNext();) {
            MenuEntry menuentry = (MenuEntry) iterator.next();
            // Inflated with no parent, so the row's root takes its size from layoutparams below,
            // not from its layout file.
            View entryview = layoutinflater.inflate(
                    R.layout.j_main_menu_entry, null);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content height;
            // the 1-pixel bottom margin leaves a gap between rows.
            android.widget.LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, -2);
            layoutparams.bottomMargin = 1;
            ViewGroup viewgroup3 = (ViewGroup) entryview
                    .findViewById(R.id.main_menu_entry);
            viewgroup3.setBackgroundResource(menuentry.getBackgroundRes());
            viewgroup3.setOnClickListener(new MenuEntryClickListener(this,
                    menuentry));
            ((ImageView) entryview.findViewById(R.id.main_menu_entry_icon))
                    .setImageResource(menuentry.getIconRes());
            ((TextView) entryview.findViewById(R.id.main_menu_entry_label))
                    .setText(menuentry.getTitle(getResources()));
            viewgroup1.addView(entryview, layoutparams);
        }

        return view;
    }
}
