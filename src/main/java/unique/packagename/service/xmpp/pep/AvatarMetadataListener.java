/*
 * Handles events for the avatar metadata node: when the item content is an AvatarMetadata, it
 * builds a Jid from the sender, the item id and the metadata url and reports it through the
 * holder's provider via onAvatarInfo; any other content is ignored.
 */
package unique.packagename.service.xmpp.pep;

import unique.packagename.service.xmpp.Jid;

/** Responsible for avatar change. */

final class AvatarMetadataListener implements PepListener {
	AvatarListeners holder;

	/** Handles avatar change event. */

	@Override
	public void onEvent (String jid, PubSubEvent event) {
		PepItems items = event.item;
		String itemId = items.itemId;
		org.a.a.c.k content = items.content;

		if (content instanceof AvatarMetadata) {
			AvatarMetadata metadata = (AvatarMetadata)content;
			Jid avatarJid = new Jid(jid, itemId, metadata.url);
			ConnectionPair connection = holder.connection;
			connection.provider.onAvatarInfo(connection.connection, avatarJid);
		}
	}
}
