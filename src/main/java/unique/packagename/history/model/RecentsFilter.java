/*
 * Lists the three recents filters, each with an icon, a key string and a label resource, and maps
 * an ordinal back to its constant through a map built once when the enum class loads.
 */
package unique.packagename.history.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import joinexpress.app.R;

public enum RecentsFilter {

    CALLS(R.drawable.call_ic, "calls", R.string.recents_menu_calls), MIXED(
            R.drawable.ic_recents, "all", R.string.recents_menu_all), MESSAGES(
            R.drawable.message_ic, "msg", R.string.recents_menu_messages);
    public int iconRes;
    private int labelRes;
    private String key;
    /**
     * Filled in the static block and read by fromOrdinal, so a lookup by 1 gives MIXED and one by
     * 3 or -1 gives null.
     */
    private static final Map byOrdinal;
    static {
        byOrdinal = new HashMap();
        RecentsFilter arecentsfilter[] = (RecentsFilter[]) EnumSet
                .allOf(RecentsFilter.class).toArray(
                        new RecentsFilter[values().length]);
        int i = arecentsfilter.length;
        for (int j = 0; j < i; j++) {
            RecentsFilter recentsfilter = arecentsfilter[j];
            byOrdinal.put(Integer.valueOf(recentsfilter.ordinal()),
                    recentsfilter);
        }

    }

    private RecentsFilter(int i, String s, int j) {
        iconRes = i;
        key = s;
        labelRes = j;
    }

    public static RecentsFilter fromOrdinal(int i) {
        return (RecentsFilter) byOrdinal.get(Integer.valueOf(i));
    }
}
