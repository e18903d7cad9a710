/*
 * Receives XMPP events from the account handlers and mirrors them into the SQLite tables
 * hub_contact, account and xmpp_messages, while recording connection state in XmppManager. Roster
 * and contact events store contacts and then request vCards for contacts whose avatar is not yet
 * synced. vCard results store the avatar and mark it synced, and a changed avatar hash resets that
 * mark and requests the vCard again. Connection callbacks change connectionStates and
 * connectionErrors under the manager's lock before notifying observers. Every table write goes
 * through manager.database, which initializeWith sets and shutdown nulls.
 */
package unique.packagename.service.xmpp.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalvatra.util.Uri;

import java.util.Calendar;
import java.util.Date;

import unique.packagename.service.dao.AccountDao;
import unique.packagename.service.dao.HubContactDao;
import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.ContactStore;
import unique.packagename.service.xmpp.Jid;
import unique.packagename.service.xmpp.RosterItem;
import unique.packagename.service.xmpp.VCard;
import unique.packagename.service.xmpp.XmppContact;
import unique.packagename.service.xmpp.XmppError;
import unique.packagename.service.xmpp.XmppEventListenerAdapter;
import unique.packagename.service.xmpp.XmppException;
import unique.packagename.service.xmpp.XmppMessage;
import unique.packagename.service.xmpp.XmppPresence;
import unique.packagename.service.xmpp.command.SubscriptionRequestCommand;
import unique.packagename.service.xmpp.command.VcardRetrieveCommand;

final class RosterListener extends XmppEventListenerAdapter {

	final XmppManager manager;

	private RosterListener(XmppManager xmpp) {
		super();
		manager = xmpp;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor, which
	 * XmppManager uses.
	 */
	RosterListener(XmppManager xmpp, byte b) {
		this(xmpp);
	}

	@Override
	public final void onRosterReceived(Account2 account, ContactStore roster) {
		SQLiteDatabase database = this.manager.database;
		// A null database (before initializeWith or after shutdown) or a missing argument is
		// rejected before anything is written.
		if (database == null || account == null || roster == null) {
			throw new NullPointerException("insertRoster failed!");
		}
		try {
			// One transaction covers the whole roster, so an exception on any contact rolls back
			// every row for this roster; the exception is only printed and syncAvatars still runs.
			database.beginTransaction();
			ContentValues values = new ContentValues();
			for (int i = 0; i < roster.getContactCount(); i++) {
				RosterItem rosterItem = roster.getContact(i);
				String name = rosterItem.getName();
				String jid = rosterItem.getJid();
				XmppPresence presence = roster.createPresence(jid);
				// The same ContentValues object is reused for every contact, so clearing it drops
				// the avatar_sync value put for an earlier inserted contact.
				values.clear();
				values.put("account_id", Long.valueOf(account.accountId));
				values.put("jid", jid);
				values.put("name", name);
				values.put("presence", Integer.valueOf(presence.presence));
				values.put("presence_text", presence.status);
				// Update first and insert only when no row matched: an existing contact keeps its
				// avatar data and avatar_sync flag, while a new contact starts with avatar_sync 0
				// so syncAvatars fetches its vCard.
				if (database.update("hub_contact", values, " account_id = ? AND jid = ?",
						new String[]{String.valueOf(account.accountId), jid}) <= 0) {
					values.put("avatar_sync", Integer.valueOf(0));
					database.insert("hub_contact", null, values);
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		for (Object observer : this.manager.observers) {
		}
		// Runs after the transaction has ended, so the avatar_sync values just written are what
		// isAvatarSynced reads.
		syncAvatars(account, roster);
	}

	private void syncAvatars(Account2 account, ContactStore roster) {
		for (int i = 0; i < roster.getContactCount(); i++) {
			String jid = roster.getContact(i).getJid();
			// Only contacts whose avatar is not synced get a request, e.g. a roster of 50 contacts
			// with 48 synced sends 2 vCard requests.
			if (HubContactDao.isAvatarSynced(this.manager.database, account, jid)) {
			} else {
				requestVCard(this.manager.findHandlerById(account.accountId), jid);
			}
		}
	}

	private static void requestVCard(XmppAccountHandler handler, String jid) {
		try {
			// The handler's lock keeps the connection check and the command submit together;
			// onSubscriptionRequest and XmppManager.connect take the same lock.
			synchronized (handler.lock) {
				// If ensureConnected throws XmppException, no command is submitted and the failure
				// is only logged with the contact's JID.
				handler.ensureConnected();
				try {
					VcardRetrieveCommand command = new VcardRetrieveCommand(
							handler.account, jid);
					// A failure while creating or submitting the command is logged under the
					// handler's tag and does not reach the caller.
					handler.commandQueue.submit(command);
				} catch (Exception e) {
					Log.w("XmppAccountHandler", e);
				}
			}
		} catch (XmppException e) {
			Log.w("XmppManager", String.format(
					"Error while scheduling vCard retrieve: %s", jid));
		}
	}

	@Override
	public final void onContactAdded(Account2 account, XmppContact contact) {
		// The contact row is written before the vCard request, so onVCardReceived has a row to
		// update when the avatar arrives.
		HubContactDao.addContact(this.manager.database, account, contact);
		XmppAccountHandler handler = this.manager.findHandlerById(account.accountId);
		// An account without a handler, such as one left offline at start-up, still gets its
		// contact row but no vCard request.
		if (handler != null) {
			requestVCard(handler, contact.jid.getAddress());
		}
		for (Object observer : this.manager.observers) {
		}
	}

	@Override
	public final void onContactUpdated(Account2 account, XmppContact contact) {
	}

	@Override
	public final void onContactRemoved(Account2 account, String jid) {
		int affectedRows = HubContactDao.removeContact(this.manager.database, account, jid);
		// A zero count means no row matched this account and JID; that case is only logged.
		if (affectedRows > 0) {
			for (Object observer : this.manager.observers) {
			}
		} else {
			Log.e("XmppManager", "Failed to delete " + jid + " from account: "
					+ account);
		}
	}

	@Override
	public final void onPresenceReceived(Account2 account, XmppPresence xmpppresence) {
		SQLiteDatabase database = this.manager.database;
		// Same guard as in onRosterReceived: a null database or argument throws before any update.
		if (database == null || account == null || xmpppresence == null) {
			throw new NullPointerException("update presence failed!");
		}
		try {
			ContentValues values = new ContentValues();
			values.put("presence", Integer.valueOf(xmpppresence.presence));
			values.put("presence_text", xmpppresence.status);
			// Only the row matching the presence's bare JID changes; a presence from a JID not in
			// hub_contact matches no row and changes nothing.
			database.update("hub_contact", values, "account_id = ? AND jid = ?",
					new String[]{String.valueOf(account.accountId), xmpppresence.bareJid});
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (Object observer : this.manager.observers) {
		}
	}

	@Override
	public final void onPresenceSent(Account2 account, int presence, String statusText) {
		SQLiteDatabase database = this.manager.database;
		// The account row is written first, but the in-memory account fields below are set even
		// when that write fails, so memory and database can then disagree.
		AccountDao.checkDatabase(database);
		try {
			ContentValues values = new ContentValues();
			values.put("presence", Integer.valueOf(presence));
			values.put("presence_text", statusText);
			int update = database.update("account", values, "_id = ?", new String[]{String.valueOf(account.accountId)});
		} catch (Exception e) {
			Log.e("AccountDAO", "updating presence failed!", e);
		}
		account.presence = presence;
		account.presenceText = statusText;
		for (Object observer : this.manager.observers) {
		}
	}

	@Override
	public final void onMessageReceived(Account2 account, XmppMessage xmppmessage) {
		// The manager lock is held for the whole insert, so connection-state callbacks wait until
		// the message row is written.
		synchronized (this.manager.lock) {
			
			Date receivedTime = Calendar.getInstance().getTime();
			String scheme = xmppmessage.bareJid.startsWith("xmpp")  ? xmppmessage.bareJid : String.format("%s:%s", "xmpp", xmppmessage.bareJid);
			Uri parse = Uri.parse(scheme);
			ContentValues values = new ContentValues();
			// The row stores the bare JID without the prefix, and the local receive time in epoch
			// milliseconds rather than any time carried by the message.
			values.put("address", xmppmessage.bareJid);
			values.put("body", xmppmessage.body);
			values.put("date", Long.valueOf(receivedTime.getTime()));
			this.manager.database.insert("xmpp_messages", null, values);
				// Requests the SIP service with a callback whose handler does nothing when the
				// service arrives.
				this.manager.sipDispatcher.requestService(new EmptySipCallback(this));		
		}
	}
	
	@Override
	public final void onConnecting(Account2 account)
	{
	  synchronized (this.manager.lock)
	  {
		// State and error change together under the lock, so a reader holding it never sees
		// CONNECTING next to an error from an earlier attempt.
		this.manager.connectionStates.put(account, ConnectionState.CONNECTING);
		this.manager.connectionErrors.remove(account);
	  }
	  XmppManager localXmppManager1 = this.manager;
	  ConnectionState localConnectionState = ConnectionState.CONNECTING;
	  localXmppManager1.notifyObservers();
	}

	@Override
	public final void onConnected(Account2 account)
	{
	  synchronized (this.manager.lock)
	  {
		this.manager.connectionStates.put(account, ConnectionState.CONNECTED);
		this.manager.connectionErrors.remove(account);
	  }
	 
	  XmppManager localXmppManager1 = this.manager;
	  ConnectionState localConnectionState = ConnectionState.CONNECTED;
	  localXmppManager1.notifyObservers();
	}

	@Override
	public final void onDisconnected(Account2 account)
	{
	  synchronized (this.manager.lock)
	  {
		this.manager.connectionStates.put(account, ConnectionState.DISCONNECTED);
		this.manager.connectionErrors.remove(account);
	  }
	  clearPresences(account);
	  XmppManager localXmppManager1 = this.manager;
	  ConnectionState localConnectionState = ConnectionState.DISCONNECTED;
	  localXmppManager1.notifyObservers();
	}

	@Override
	public final void onXmppError(Account2 account, XmppError error)
	{
	  Log.e("XmppManager", String.format("XMPP manager - on connection error: %s", new Object[] { error }));
	  synchronized (this.manager.lock)
	  {
		this.manager.connectionStates.put(account, ConnectionState.CONNECTION_ERROR);
		// This is the only callback that stores an error; the other connection callbacks remove
		// the account's entry.
		this.manager.connectionErrors.put(account, error);
	  }
	  clearPresences(account);
	  XmppManager localXmppManager1 = this.manager;
	  ConnectionState localConnectionState = ConnectionState.CONNECTION_ERROR;
	  localXmppManager1.notifyObservers();
	}

	private void clearPresences(Account2 account)
	{
	  SQLiteDatabase database = this.manager.database;
	  HubContactDao.checkDatabase(database);
	  ContentValues localContentValues = new ContentValues();
	  localContentValues.put("presence", Integer.valueOf(7));
	}

	@Override
	public void onSubscriptionRequest(Account2 account, String jid) {
		// The subscription command is sent under the handler's lock, and the account's stored
		// presence and text are then sent again whether or not that submit succeeded.
		XmppAccountHandler handler = this.manager.findHandlerById(account.accountId);
		try {
			synchronized (handler.lock) {
				handler.ensureConnected();
				try {
					SubscriptionRequestCommand command = new SubscriptionRequestCommand(
							handler.account, jid);
					handler.commandQueue.submit(command);
				} catch (Exception e) {
					Log.w("XmppAccountHandler", e);
				}
			}
		} catch (XmppException e1) {
			Log.e("XmppManager", "", e1);
		}
		try {
			handler.setPresence(account.presence,
					account.getPresenceText());
		} catch (XmppException e2) {
			Log.e("XmppManager", "", e2);
		}
	}

	@Override
	public void onVCardReceived(Account2 account, String contactJid,
			VCard vcard) {
		// update user avatar
		SQLiteDatabase database = this.manager.database;
		HubContactDao.checkDatabase(database);
		try {
			ContentValues values = new ContentValues();
			values.put("avatar_hash", vcard.getAvatarHash());
			values.put("avatar", vcard.getAvatar());
			values.put("avatar_sync", Integer.valueOf(1));
			// Setting avatar_sync to 1 makes later roster syncs skip this contact; when no row
			// matches, the failure is only logged.
			if (database.update("hub_contact", values, "account_id = ? AND jid = ?",
					new String[]{String.valueOf(account.accountId), contactJid}) <= 0) {
				Log.e("HubContactDAO", "updateAvatar failed!");
			}
		} catch (Exception e) {
			Log.e("HubContactDAO", e.getMessage());
		}
		// update connected account avatar
		SQLiteDatabase accountDatabase = this.manager.database;
		AccountDao.checkDatabase(accountDatabase);
		try {
			int separator = contactJid.indexOf("@");
			String login = contactJid.substring(0, separator);
			String host = contactJid.substring(separator + 1);
			ContentValues values = new ContentValues();
			values.put("avatar", vcard.getAvatar());
			accountDatabase.update("account", values, "_id = ? AND login = ? AND host = ?",
					new String[]{String.valueOf(account.accountId), login, host});
		} catch (Exception e) {
			Log.e("AccountDAO", "vCard update failed! Reason: " + e.getMessage());
		}
		for (Object observer : this.manager.observers) {
		}
	}

	@Override
	public void onAvatarInfo(Account2 account, Jid avatarInfo) {
		boolean updated = false;
		String jid = avatarInfo.jid;
		SQLiteDatabase database = this.manager.database;
		String newHash = avatarInfo.avatarHash;
		HubContactDao.checkDatabase(database);
		ContentValues values = new ContentValues();
		values.put("avatar_sync", Integer.valueOf(0));
		values.put("avatar_hash", newHash);
		// IS NOT matches rows whose stored hash differs, a NULL stored hash included, so an
		// unchanged hash updates nothing and requests nothing, while a changed one resets
		// avatar_sync to 0 and triggers a new vCard request.
		if (database.update("hub_contact", values, "account_id = ? AND jid = ? AND avatar_hash IS NOT ?",
				new String[]{String.valueOf(account.accountId), jid, newHash}) == 0) {
		} else {
			updated = true;
		}
		if (updated) {
			requestVCard(this.manager.findHandlerById(account.accountId), jid);
		}
	}
}
