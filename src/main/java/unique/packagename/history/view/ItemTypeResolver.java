/*
 * Maps event mimetypes to renderers: calls, voicemails and messages each get one shared renderer,
 * created once in the static block. The insertion-ordered map fixes each renderer's position in
 * typeList, and that position is the code getRendererCode returns.
 */
package unique.packagename.history.view;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unique.packagename.history.calls.CompoundCallRenderer;
import unique.packagename.history.calls.EventRenderer;
import unique.packagename.history.calls.MessageRenderer;
import unique.packagename.history.calls.RendererSource;
import unique.packagename.history.calls.VoicemailRenderer;

final class ItemTypeResolver implements RendererSource {

    static final LinkedHashMap typeHandlers;
    static final List typeList;

    static {
        LinkedHashMap lHashMap = new LinkedHashMap();
        typeHandlers = lHashMap;
        lHashMap.put("vnd.android.cursor.item/calls",
                new CompoundCallRenderer());
        typeHandlers.put("vnd.android.cursor.item/voicemails",
                new VoicemailRenderer());
        typeHandlers.put("vnd.android.cursor.item/messages",
                new MessageRenderer());
        List aList = new ArrayList(typeHandlers.values());
        typeList = aList;
    }

    ItemTypeResolver() {
    }

    @Override
    public final LinkedHashMap getRenderers() {
        return typeHandlers;
    }

    @Override
    public final EventRenderer getRenderer(String mimetype) {
        return (EventRenderer) typeHandlers.get(mimetype);
    }

    @Override
    public final int getRendererCode(String mimetype) {
        // Codes follow insertion order: calls 0, voicemails 1, messages 2. An unknown mimetype
        // makes get return null, and indexOf(null) then returns -1, since the list holds no null.
        return typeList.indexOf(typeHandlers.get(mimetype));
    }

}
