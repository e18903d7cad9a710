/*
 * Stores the current BroadcastAccountListener behind synchronized accessors. getListener falls
 * back to one static instance shared by all holders, so it never returns null.
 */
package unique.packagename.service.xmpp.core;

public final class ListenerHolder {
	private static final BroadcastAccountListener defaultListener = new BroadcastAccountListener();
	private BroadcastAccountListener listener;

	public final synchronized void setListener(BroadcastAccountListener listener) {
		this.listener = listener;
	}

	public final synchronized BroadcastAccountListener getListener() {
		return this.listener != null ? this.listener : this.defaultListener;
	}
}
