/*
 * Holds the fixed column lists, selection and sort order for the contact queries, plus the filter
 * text that ContactsCursorAdapter highlights. The adapter reads columns by position: 1 display
 * name, 2 photo URI or id, 3 sort key, and 5 data1 in phoneProjection.
 */
package unique.packagename.contacts.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jalvatra.contacts.Group;
import com.jalvatra.util.DeviceUtils2;

public final class ContactsQuery {
    /**
     * Keeps only rows whose display name is not empty.
     */
    @SuppressLint("InlinedApi")
    static final String selection = (DeviceUtils2.hasHoneycomb() ? "display_name"
            : "display_name") + "<>''";
    @SuppressLint("InlinedApi")
    static final String sortOrder = DeviceUtils2.hasHoneycomb() ? "sort_key"
            : "display_name";

    @SuppressLint("InlinedApi")
    static final String[] projection = { "_id",
            DeviceUtils2.hasHoneycomb() ? "display_name" : "display_name",
            DeviceUtils2.hasHoneycomb() ? "photo_thumb_uri" : "_id", sortOrder,
            "contact_presence", "contact_status" };
    /**
     * Keeps the first four positions of projection, so the adapter binds either cursor; data1 at
     * index 5 marks a phone cursor.
     */
    static final String[] phoneProjection = { "contact_id",
            DeviceUtils2.hasHoneycomb() ? "display_name" : "display_name",
            DeviceUtils2.hasHoneycomb() ? "photo_thumb_uri" : "contact_id", sortOrder,
            "_id", "data1" };
    static String[] extraColumns = null;

    private static final Group homeGroup;
    private static int homeGroupId = -1;
    /**
     * Text to search for and highlight; null or empty means no highlight.
     */
    String filter;
    int position;
    private Group group = homeGroup;
    Context context;

    static {
        // Static initializers run in textual order, so homeGroupId is already -1 here.
        homeGroup = new Group(homeGroupId, "Home");
    }

    public ContactsQuery(final Context context) {
        this.context = context;
    }
}
