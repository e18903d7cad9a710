package unique.packagename.service.xmpp.pep;

import android.util.Log;

import java.util.Set;

/** Listens for message packets carrying PEP events and notifies PEP listeners. */

final class PepPacketListener implements org.a.a.l {
	PepManager pepManager;

	/**
	 * Dispatches a PEP event to the listeners registered for its node.
	 *
	 * @param packet the received packet
	 */

	@Override
	public void a(org.a.a.c.j packet) {
		Log.e("AsmackPEPHandler", String.format("Processing packet: %s", packet));

		if (packet instanceof org.a.a.c.f) {
			org.a.a.c.f message = (org.a.a.c.f) packet;
			// A non-null extension must be a PubSubEvent, or this cast throws.
			PubSubEvent event = (PubSubEvent) message
					.a("event", "http://jabber.org/protocol/pubsub#event");
			if (event != null) {
				Log.i("AsmackPEPHandler", String.format(
						"AsmackPEPHandler - packet received: %s", packet));

				// The event's item must be non-null. Its node selects the listener set, which is
				// created empty if nothing is registered.
				String node = event.item.node;
				Set<PepListener> interestedListeners = pepManager.getListeners(node);
				// Iterating the copy-on-write set lets listeners unregister during dispatch
				// without a ConcurrentModificationException.
				for (PepListener listener : interestedListeners) {
					listener.onEvent(message.k, event);
				}
			}
		}
	}
}
