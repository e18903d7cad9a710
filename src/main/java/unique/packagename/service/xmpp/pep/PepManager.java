package unique.packagename.service.xmpp.pep;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.a.a.ag;

/**
 * Keeps the PEP listeners registered for each node.
 */

public final class PepManager
{

    /** Registered listeners, keyed by node. */

	private Map listeners = new HashMap();

	ag connection;
	PepPacketListener dispatcher;

	/**
	 * Unregisters the listener for a specified node.
	 *
	 * @param node the node the listener was registered for.
	 * @param eventListener the listener to remove.
	 */

	public void removeListener(String node, PepListener eventListener) {
		// Removing from a node that was never registered still creates an empty set for it.
		getListeners(node).remove(eventListener);
	}

	/**
	 * The first lookup for a node stores an empty set. Unknown nodes and removals therefore leave
	 * an entry in the map.
	 */
	final Set<PepListener> getListeners(String node) {
		// The map lock makes the get-then-put atomic. Callers then use the returned copy-on-write
		// set without this lock.
		synchronized (listeners) {
			Set<PepListener> nodeListeners = (Set)listeners.get(node);
			if (nodeListeners == null) {
				nodeListeners = new CopyOnWriteArraySet();
                listeners.put(node, nodeListeners);
			}

			return nodeListeners;
		}
	}
}
