/*
 * Singleton that starts one XmppAccountHandler for each stored account that is not offline, tracks
 * connection state, and links the XMPP layer to the SIP service. initializeWith opens the
 * database, builds the handler factory around the shared BroadcastAccountListener with
 * RosterListener attached, creates and connects handlers, and asks the SIP session to attach
 * SipAccountListener; shutdown undoes these steps. replaceAccount rebuilds one account's stored
 * contacts and handler, and SipAccountListener calls it when credentials change. The database
 * field and the state maps are shared with RosterListener and SipAccountListener, and
 * initializeWith must run before the other methods because database and handlerFactory are set
 * there.
 */
package unique.packagename.service.xmpp.core;

import unique.packagename.service.xmpp.core.phonestate.XmppPhoneStateManager;

import unique.packagename.service.xmpp.core.phonestate.XmppOnSipUnregisterListener;

import android.telephony.PhoneStateListener;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.database.EventsDatabaseHelper;
import com.jalvatra.engine.MediaSession;
import com.jalvatra.engine.MediaSessionRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unique.packagename.service.dao.AccountDao;
import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.AccountType;
import unique.packagename.service.xmpp.XmppError;
import unique.packagename.service.xmpp.XmppException;
import unique.packagename.service.xmpp.XmppServiceStarter;
import unique.packagename.service.xmpp.XmppTextUtils;
import unique.packagename.service.xmpp.connection.CommandExecutor;
import unique.packagename.service.xmpp.pep.AsmackXmppConnection;
import unique.packagename.service.xmpp.pep.Config;
import unique.packagename.service.xmpp.pep.PingIqProvider;
import unique.packagename.service.xmpp.facebook.FacebookSaslHandler;

/**
 * Owns one XmppAccountHandler per account and tracks each account's connection state and last
 * error. The handlers, connectionStates and connectionErrors maps are guarded by lock.
 */
public final class XmppManager implements XmppServiceStarter {

    /**
     * Read when the singleton is built; SipAccountListener gets the SIP user name and password
     * from it.
     */
    AccountManager2 accountManager = AccountManagerLocator.getManager();
    /**
     * RosterListener and SipAccountListener read this field directly for all their table writes.
     */
    SQLiteDatabase database;

    /**
     * Created in initializeWith; shutdown asks for it to be unregistered only when it exists.
     */
    SipAccountListener sipListener = null;
    MediaSession sipDispatcher = MediaSessionRegistry.getSession();

    final Object lock = new Object();

    /**
     * Eager singleton, built at class load, before initializeWith supplies a Context.
     */
    private static final XmppManager instance = new XmppManager();

    private HandlerFactory handlerFactory;

    private final BroadcastAccountListener listenerRegistry = new BroadcastAccountListener();
    /**
     * One instance serves every account; initializeWith adds it to the listener registry and
     * shutdown removes it.
     */
    private final RosterListener rosterListener = new RosterListener(this, (byte) 0);
    /**
     * Keyed by Account2; findHandlerById scans entries by accountId, so a handler is still found
     * after the account's login or password has changed.
     */
    private Map handlers = new HashMap();
    Map connectionStates = new HashMap();
    Map connectionErrors = new HashMap();
    /**
     * Copy-on-write, so callbacks can iterate it while it is changed from other threads without
     * taking the lock.
     */
    CopyOnWriteArraySet observers = new CopyOnWriteArraySet();
    private XmppPhoneStateManager phoneStateManager = null;

    // XmppServiceStarter

    @Override
    public final void initializeWith(Context context) {
        // The whole start-up runs under the lock, so connection callbacks, which take the same
        // lock, wait until the maps are filled.
        synchronized (lock) {
            EventsDatabaseHelper eventsDatabaseHelper = new EventsDatabaseHelper(context);
            database = eventsDatabaseHelper.getWritableDatabase();
            handlerFactory = new XmppAccountHandlerFactory(listenerRegistry);
            // The roster listener joins the registry before any handler connects, so events from
            // the first connections reach it.
            listenerRegistry.listeners.add(rosterListener);
            phoneStateManager = new XmppPhoneStateManager(this);
            Iterator accounts = AccountDao.getAccounts(database).iterator();
            for (; accounts.hasNext();) {
                Account2 account = (Account2) accounts.next();
                // 7: offline
                if (account.presence != 7) {
                    XmppAccountHandler handler = handlerFactory.createHandler(account);

                    handlers.put(account, handler);
                    connect(handler);
                }
                // Every stored account gets a DISCONNECTED entry, offline ones included, even
                // though only the others got a handler.
                connectionStates.put(account, ConnectionState.DISCONNECTED);
            }
            // Drops any errors left from an earlier run; shutdown clears them as well.
            connectionErrors.clear();
            sipListener = new SipAccountListener(this, (byte) 0);
            // sipListener is set on the line above because SipRegisterCallback adds
            // manager.sipListener when the SIP service arrives.
            sipDispatcher.requestService(new SipRegisterCallback(this));
        }
    }

    @Override
    public final void shutdown() {
        synchronized (lock) {
            if (handlers != null) {
                Map.Entry entry;
                // Each handler is disconnected in the loop's update clause, right after its entry
                // is fetched, and the map is cleared only after all have been disconnected.
                for (Iterator iterator = handlers.entrySet().iterator(); iterator.hasNext(); ((XmppAccountHandler) entry.getValue()).disconnect()) {
                    entry = (Map.Entry) iterator.next();
                }

                handlers.clear();
            }
            if (connectionStates != null) {
                connectionStates.clear();
            }
            if (connectionErrors != null) {
                connectionErrors.clear();
            }
            if (database != null) {
                // Once nulled, replaceAccount throws and RosterListener's null checks fail until
                // initializeWith opens the database again.
                database.close();
                database = null;
            }
            listenerRegistry.listeners.remove(rosterListener);
            if (phoneStateManager != null) {
                XmppPhoneStateManager phoneStateManager = this.phoneStateManager;
                // Phone-state cleanup: requests the SIP service with an unregister callback for
                // the phone-state manager, then stops telephony callbacks with LISTEN_NONE.
                phoneStateManager.sipEventManager.requestService(new XmppOnSipUnregisterListener(phoneStateManager));
                phoneStateManager.telephonyManager.listen(phoneStateManager.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            if (sipListener != null) {
                // The listener is detached by SipUnregisterCallback when the session delivers the
                // SIP service; the sipListener field itself stays set.
                sipDispatcher.requestService(new SipUnregisterCallback(this));
            }
        }
    }

    /**
     * Rebuilds an account in three steps: delete its messages and contacts, drop the old handler
     * found by id, then create, register and connect a new handler. It always returns true, since
     * connect only prints its failures.
     */
    final boolean replaceAccount(Account2 account, Account2 oldAccount) {
        // remove contacts and their messages
        SQLiteDatabase db = database;
        long accountId = account.accountId;
        // database is null before initializeWith and after shutdown.
        if (db == null) {
            throw new NullPointerException("HubContactDAO: removeContacts failed!");
        }
        // Messages go first because the subquery finds them through the hub_contact rows that the
        // next statement deletes.
        db.execSQL("DELETE FROM xmpp_messages WHERE address IN (   SELECT c.jid   FROM hub_contact c   WHERE c.account_id = ? )",
                new String[]{String.valueOf(accountId)});
        // An account that simply has no contacts also deletes 0 rows and is logged the same way.
        if (db.delete("hub_contact", "account_id=?", new String[]{String.valueOf(accountId)}) == 0) {
            Log.e("HubContactDAO", "Removing contacts for account_id " + accountId + " failed! ");
        }
        // remove old account handler, found by id: oldAccount's login or password may have changed
        XmppAccountHandler handler = findHandlerById(oldAccount.accountId);
        if (handler != null) {
            // disconnect runs outside the manager lock; only the map changes below are locked.
            handler.disconnect();
            synchronized (lock) {
                // Removed by value because the map key is the old Account2 object, which need not
                // equal the new one.
                handlers.values().remove(handler);
                connectionStates.remove(handler.account);
            }
        } else {
            Log.w("XmppManager", "Removing XmppAccountHandler failed! Handler does not exist!");
        }

        // create new XmppAccountHandler instance
        XmppAccountHandler newhandler = handlerFactory.createHandler(account);
        synchronized (lock) {
            handlers.put(account, newhandler);
            // The new entry starts DISCONNECTED; RosterListener's connection callbacks move it on
            // as the connection progresses.
            connectionStates.put(account, ConnectionState.DISCONNECTED);
        }
        connect(newhandler);
        return true;
    }

    /**
     * Starts connecting the handler's account; registration errors are only printed.
     */
    private void connect(XmppAccountHandler newhandler) {
        try {
            // The handler's lock serialises this with requestVCard and onSubscriptionRequest,
            // which lock it before submitting commands.
            synchronized (newhandler.lock) {
                Account2 target = newhandler.account;
                // host, port and login must be set and the account must not be offline
                boolean registrable = !XmppTextUtils.isEmpty(target.getHost()) && target.port > 0
                        && !XmppTextUtils.isEmpty(target.getLogin()) && target.presence != 7;
                // For example, an account with port 0 or presence 7 is rejected here with error
                // code 10, and the handler's connection and queue are left untouched.
                if (!registrable) {
                    throw new XmppException(new XmppError(10));
                }
                // A handler whose connection is connecting or connected is rejected; a handler
                // without a connection object always passes this check.
                if (newhandler.connection != null
                        && (newhandler.stateHandler.isConnecting() || newhandler.connection.isConnected())) {
                    throw new XmppException(new XmppError(6));
                }
                // IQ providers are registered only once
                if (!Config.enabled) {
                    // The flag is set before the providers are added, so this block runs at most
                    // once even if a later line throws.
                    Config.enabled = true;
                    org.a.a.d.c_2 providerManager = org.a.a.d.c_2.a();
                    providerManager.a("query", "http://jabber.org/protocol/disco#items", new org.a.b.b.b_2());
                    providerManager.a("query", "http://jabber.org/protocol/disco#info", new org.a.b.b.a_2());
                    providerManager.a("pubsub", "http://jabber.org/protocol/pubsub", new org.a.b.c.b.a_2());
                    providerManager.a("ping", "urn:xmpp:ping", new PingIqProvider());
                    providerManager.a("vCard", "vcard-temp", new org.a.b.b.c_2());
                }
                // The connection object is created once per handler and reused by later connects;
                // its connection listener is added only at creation.
                if (newhandler.connection == null) {
                    Account2 handlerAccount = newhandler.account;
                    newhandler.connection = handlerAccount.accountType == AccountType.FACEBOOK
                            ? new FacebookSaslHandler(handlerAccount) : new AsmackXmppConnection();
                    newhandler.connection.addListener(newhandler.connectionListener);
                }
                if (newhandler.commandQueue != null) {
                    // Any earlier queue is stopped before a new one is bound to the connection, so
                    // the handler never holds two running queues.
                    newhandler.commandQueue.stop();
                }
                newhandler.commandQueue = new CommandExecutor(newhandler.connection, newhandler.holder);
                // The state handler carries out the connect with a fresh ConnectionStateHandler
                // built for this handler.
                newhandler.stateHandler.connect(newhandler.account, newhandler.connection,
                        new ConnectionStateHandler(newhandler, (byte) 0));
            }
        } catch (XmppException xmppexception) {
            xmppexception.printStackTrace();
        }
    }

    /**
     * Matches with Account2.equals instead of by id, and reads the map without taking the lock
     * itself.
     */
    private XmppAccountHandler findHandler(Account2 account) {
        for (Iterator iterator = handlers.entrySet().iterator(); iterator.hasNext();) {
            java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
            if (account.equals(entry.getKey())) {
                return (XmppAccountHandler) entry.getValue();
            }
        }
        return null;
    }

    XmppAccountHandler findHandlerById(long accountId) {
        // Linear scan under the lock; returns the first handler whose account id matches, or null
        // when there is none.
        synchronized (lock) {
            Set entrySet = handlers.entrySet();
            for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (((Account2) entry.getKey()).accountId == accountId) {
                    return (XmppAccountHandler) entry.getValue();
                }
            }
            return null;
        }
    }

    void notifyObservers() {
        for (Object observer : observers) {
        }
    }

    public static XmppServiceStarter getInstance() {
        return instance;
    }

    public final Map getHandlers() {
        synchronized (lock) {
            // The view is read-only but live: later changes to handlers show through it, and
            // iterating it does not take the lock.
            return Collections.unmodifiableMap(handlers);
        }
    }
}
