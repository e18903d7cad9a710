package unique.packagename.history.calls;

import java.util.LinkedHashMap;

public final class EventRenderers {

	/**
	 * Keys are autoboxed Integers. Only type 0 is registered here, and unregistered types return
	 * null.
	 */
	static final LinkedHashMap renderers;

	static {
		renderers = new LinkedHashMap();
		renderers.put(0, new MediaMessageRenderer());
	}
	public static LinkedHashMap getRenderers() {
		return renderers;
	}
	public static EventRenderer getRenderer(int type) {
		return (EventRenderer) renderers.get(type);
	}
}
