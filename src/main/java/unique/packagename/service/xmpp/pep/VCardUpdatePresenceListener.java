package unique.packagename.service.xmpp.pep;

import android.util.Log;

import unique.packagename.service.xmpp.Jid;

/** Listens for presence packets carrying vCard avatar updates and notifies the connection listeners. */

final class VCardUpdatePresenceListener implements org.a.a.l
{
	final AsmackXmppConnection connection;

    VCardUpdatePresenceListener(AsmackXmppConnection connection) {
		this.connection = connection;
	}

	/** Reports an avatar change of another user announced in a presence packet. */

	@Override
	public void a(org.a.a.c.j packet)
	{
		if (packet instanceof org.a.a.c.l) {
			org.a.a.c.l presence = (org.a.a.c.l)packet;
			org.a.a.c.k extension = presence.a("x", "vcard-temp:x:update");

			if (extension != null) {
				// Assumes the extension was parsed by PhotoUpdateProvider into a VCardUpdate.
				VCardUpdate update = (VCardUpdate)extension;

				if (update != null) {
					String jid = org.a.a.g.i.d(presence.k);

					// Own presences are skipped by comparing with username@host. host must equal
					// the account's domain for this to match.
					if (!String.format("%s@%s", connection.username, connection.host).equals(jid)) {
						String photoHash = update.photoHash;

						// A null or empty hash announces no avatar. Otherwise the hash is passed
						// where the PEP listeners pass the item id.
						if (photoHash != null && !photoHash.equals("")) {
							Jid metadataJid = new Jid(jid, photoHash);
							Log.i("AsmackXmppConnection", String.format("vCard:x:update ready!", metadataJid));
                            connection.listeners.onAvatarInfo(connection, metadataJid);
						}
					}
				}
			}
		}
	}
}
