package unique.packagename.service.xmpp.pep;

/** This is the listener interface that gets notified when PEP notifications are received. */

public interface PepListener {

	/**
	 * Notification that a PEP event was received for a node this listener is registered for.
	 *
	 * @param jid JID of the pubsub sender
	 * @param event Event received from the pubsub sender.
	 */

	void onEvent (String jid, PubSubEvent event);
}
