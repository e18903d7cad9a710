package unique.packagename.settings.preference;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

/**
 * Turns a ScreenFactory tree into Android preferences and later refreshes their summaries.
 */
public final class ScreenBuilder {
    
    private Context context;
    private PreferenceManager manager;
    private ScreenFactory factory;
    private ScreenItem rootScreen;
    /**
     * Must be set before build. It is applied only to nested screens, not to the root or to leaf
     * items.
     */
    public Preference.OnPreferenceClickListener clickListener;
    
    public ScreenBuilder(Context context, PreferenceManager manager, ScreenFactory factory) {
        this.context = context;
        this.manager = manager;
        this.factory = factory;
    }

    /**
     * Must run before refreshSummaries, which walks the tree stored here. Each call asks the
     * factory for a new tree.
     */
    public final PreferenceScreen build() {
        rootScreen = factory.getScreen();
        PreferenceScreen root = (PreferenceScreen) rootScreen.createPreference(context, manager);
        addItems(rootScreen, root);
        return root;
    }
    
    /**
     * Walks depth-first. Each nested screen is added to its parent before its own children are
     * filled in.
     */
    private void addItems(ScreenItem screen, PreferenceGroup parent) {
       for (PreferenceItem item : screen.children) {
           if (item instanceof ScreenItem) {
               PreferenceGroup child = (PreferenceGroup) item.createPreference(context, manager);
               child.setOnPreferenceClickListener(clickListener);
               parent.addPreference(child);
               addItems((ScreenItem) item, child);
           } else {
               parent.addPreference(item.createPreference(context, manager));
           }
       }
    }

    /**
     * Looks up each leaf by key name from root, so key names must be unique across the whole tree.
     */
    public final void refreshSummaries(PreferenceScreen root) {
        refreshItems(root, rootScreen);
    }
    
    private void refreshItems(PreferenceScreen root, ScreenItem screen) {
        for (PreferenceItem item : screen.children) {
            if (item instanceof ScreenItem) {
                refreshItems(root, (ScreenItem) item);
            } else {
                item.refreshSummary(root);
            }
        }
    }

}
