/*
 * Handles events for the avatar data node: it wraps the sender JID and item id in a Jid, converts
 * the payload text with org.a.a.g.i.g, and passes the bytes to the provider held in
 * holder.connection.
 */
package unique.packagename.service.xmpp.pep;

import unique.packagename.service.xmpp.Jid;

/** Responsible for avatar data change. */

final class AvatarDataListener implements PepListener {
	AvatarListeners holder;

	/** Handles avatar data change event. */

	@Override
	public void onEvent (String jid, PubSubEvent event) {
		PepItems items = event.item;
		String itemId = items.itemId;
		AvatarData data = (AvatarData)items.content;
		Jid avatarJid = new Jid(jid, itemId);
		ConnectionPair connection = holder.connection;
		byte[] bytes = org.a.a.g.i.g(data.data);
		connection.provider.onAvatarReceived(connection.connection, avatarJid, bytes);
	}
}
