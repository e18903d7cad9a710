package android.support.v4.preference;

/**
 * Stand-in: the support-v4 PreferenceFragment under the name the settings screens use. The served
 * com.github.machinarius:preferencefragment does the work (preference manager, screen, tree
 * clicks, findPreference on a v4 Fragment) under its own package.
 */
public abstract class PreferenceFragment extends com.github.machinarius.preferencefragment.PreferenceFragment {
}
