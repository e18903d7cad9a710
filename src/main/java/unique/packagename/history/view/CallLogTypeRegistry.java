/*
 * Maps two row MIME types to their renderers and gives each renderer a stable integer code. The
 * LinkedHashMap keeps insertion order, so handlerList holds the call renderer at index 0 and the
 * voicemail renderer at index 1, and getRendererCode returns those indexes. The tables are static,
 * so every instance shares the same renderer objects.
 */
package unique.packagename.history.view;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unique.packagename.history.calls.CallRenderer;
import unique.packagename.history.calls.EventRenderer;
import unique.packagename.history.calls.RendererSource;
import unique.packagename.history.calls.VoicemailRenderer;

final class CallLogTypeRegistry implements RendererSource {
	static final LinkedHashMap typeHandlers;
	static final List handlerList;
	static
	{
		typeHandlers = new LinkedHashMap();
		typeHandlers.put("vnd.android.cursor.item/calls", new CallRenderer());
		typeHandlers.put("vnd.android.cursor.item/voicemails", new VoicemailRenderer());
		handlerList = new ArrayList(typeHandlers.values());
	}

	@Override
	public final LinkedHashMap getRenderers()
	{
		return typeHandlers;
	}

	@Override
	public final EventRenderer getRenderer(final String mimeType)
	{
		return (EventRenderer)typeHandlers.get(mimeType);
	}

	@Override
	public final int getRendererCode(final String mimeType)
	{
		// An unknown type finds no renderer: indexOf(null) then returns -1, while getRenderer
		// returns null.
		return handlerList.indexOf(typeHandlers.get(mimeType));
	}

	CallLogTypeRegistry()
	{
	}
}
