package unique.packagename.history.calls;

import java.util.LinkedHashMap;

public final class EventRenderers {

	/**
	 * Keys are autoboxed Integers: the message subtypes 0 (text) to 4, each shown as a chat bubble.
	 * Unregistered types return null.
	 */
	static final LinkedHashMap renderers;

	static {
		renderers = new LinkedHashMap();
		for (int subtype = 0; subtype <= 4; subtype++) {
			renderers.put(subtype, new MediaMessageRenderer());
		}
	}
	public static LinkedHashMap getRenderers() {
		return renderers;
	}
	public static EventRenderer getRenderer(int type) {
		return (EventRenderer) renderers.get(type);
	}
}
