package unique.packagename.history.calls;

import java.util.LinkedHashMap;

/**
 * Basicly -- EventRenderers Facade
 *
 */
public interface RendererSource {

	/**
	 * Returns Renderer for given key 
	 */
	public EventRenderer getRenderer(String key);
	
	/**
	 * Returns map of all registered renderers
	 * @return LinkedHashMap of renderers
	 */
	public LinkedHashMap getRenderers();

	/**
	 * Takes the same string keys as getRenderer, whereas EventRenderers uses integer type keys.
	 */
	public int getRendererCode(String key);
}
