package unique.packagename.service.xmpp.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.database.EventsDatabaseHelper;
import com.jalvatra.engine.MediaSession;
import com.jalvatra.engine.MediaSessionRegistry;
import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.settings.SettingsSource;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.SipTestSupport;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smackx.packet.VCard;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


/**
 * XmppService against the prosody that stubs/prosody/prosody.sh starts on 127.0.0.1:15222, with
 * the users test, buddy and stranger. The account rows name that host; the other side of each
 * exchange is a plain Smack client.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppServiceTest {
    private static final int PORT = 15222;
    private static final TestSession session = new TestSession();

    private Application app;
    private XmppManager manager;
    private ServiceController<XmppService> service;
    private final List<XMPPConnection> clients = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SipTestSupport.install(app);
        clearStatic(MediaSessionRegistry.class, "session");
        MediaSessionRegistry.setFactory(() -> session);
        session.reset();
        manager = (XmppManager) XmppManager.getInstance();
        manager.accountManager = AccountManagerLocator.getManager();
        manager.sipDispatcher = session;
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        for (XMPPConnection client : clients) client.disconnect();
        SipTestSupport.stopSipService();
    }

    @Test
    public void accountRowConnectsAndMirrorsRosterAvatarPresenceAndMessages() throws Exception {
        XMPPConnection buddy = client("buddy", "buddypass");
        befriend(client("test", "testpass"), buddy);
        byte[] avatar = {1, 2, 3, 4, 5};
        VCard card = new VCard();
        card.setAvatar(avatar);
        card.save(buddy);

        startService("test", "testpass");

        waitFor(() -> avatar(1, "buddy@localhost") != null);
        assertArrayEquals(avatar, avatar(1, "buddy@localhost"));
        assertEquals("Buddy|1|" + card.getAvatarHash(), contact(1, "buddy@localhost", "name || '|' || avatar_sync || '|' || avatar_hash"));
        // The account's own presence reached the buddy.
        waitFor(() -> "at work".equals(buddy.getRoster().getPresence("test@localhost").getStatus()));

        Presence away = new Presence(Presence.Type.available, "in a meeting", 0, Presence.Mode.away);
        buddy.sendPacket(away);
        waitFor(() -> "3|in a meeting".equals(contact(1, "buddy@localhost", "presence || '|' || presence_text")));

        Message message = new Message("test@localhost", Message.Type.chat);
        message.setBody("hello");
        buddy.sendPacket(message);
        waitFor(() -> "hello".equals(query("SELECT body FROM xmpp_messages WHERE address = ?", "buddy@localhost")));
    }

    @Test
    public void aSubscriptionRequestIsAnsweredWithOneBackAndTheNewContactIsStored() throws Exception {
        XMPPConnection stranger = client("stranger", "strangerpass");
        RosterEntry earlier = stranger.getRoster().getEntry("test@localhost");
        if (earlier != null) stranger.getRoster().removeEntry(earlier);
        PacketCollector requests = stranger.createPacketCollector(new PacketTypeFilter(Presence.class) {
            @Override
            public boolean accept(Packet packet) {
                return super.accept(packet) && ((Presence) packet).getType() == Presence.Type.subscribe;
            }
        });
        startService("test", "testpass");
        waitFor(() -> manager.connectionStates.containsValue(ConnectionState.CONNECTED));

        Presence subscribe = new Presence(Presence.Type.subscribe);
        subscribe.setTo("test@localhost");
        stranger.sendPacket(subscribe);

        Packet answer = requests.nextResult(30000);
        assertTrue("no subscription request came back", answer != null);
        assertEquals("test@localhost", answer.getFrom().replaceAll("/.*", ""));
        waitFor(() -> contact(1, "stranger@localhost", "jid") != null);
    }

    @Test
    public void aSipCallShowsTheAccountBusy() throws Exception {
        XMPPConnection buddy = client("buddy", "buddypass");
        befriend(client("test", "testpass"), buddy);
        startService("test", "testpass");
        waitFor(() -> manager.connectionStates.containsValue(ConnectionState.CONNECTED));
        SipService2 sip = startSip();
        // Its SIP credentials are the XMPP ones, which registration copies to the predefined account.
        SipAccount caller = sipAccount("test", "testpass");
        sip.register(caller);

        // Nobody holds 999, so the call rings until it is hung up.
        sip.getCallManager().makeCall(caller, new com.jalvatra.util.Uri("999", "pbx.test", ""), null, false);
        waitFor(() -> buddy.getRoster().getPresence("test@localhost").getMode() == Presence.Mode.dnd);
    }

    @Test
    public void sipRegistrationCopiesItsCredentialsIntoThePredefinedAccount() throws Exception {
        SipAccount sipAccount = sipAccount("test", "testpass");
        // The stored password is stale, so the account cannot log in until the SIP one is copied.
        startService("test", "stale");
        waitFor(() -> manager.connectionStates.containsValue(ConnectionState.CONNECTION_ERROR));

        SipService2 sip = startSip();
        sip.register(sipAccount);

        waitFor(() -> "test|testpass".equals(query("SELECT login || '|' || passwd FROM account WHERE _id = ?", "1")));
        waitFor(() -> manager.connectionStates.containsValue(ConnectionState.CONNECTED));
        // The handler built for the stale password is gone, not left beside the new one.
        assertEquals(1, manager.getHandlers().size());
        assertEquals(1, manager.connectionStates.size());
    }

    private static SipAccount sipAccount(String user, String password) {
        AccountManager2 accounts = AccountManagerLocator.getManager();
        SipAccount account = accounts.createAccount(true);
        SettingsSource editor = accounts.getSettings(account).edit();
        editor.setUserName(user);
        editor.setPassword(password);
        editor.setSipServer("pbx.test");
        editor.commit();
        return account;
    }

    /** Stores the predefined account (row 1) for localhost and starts XmppService as Android would. */
    private void startService(String login, String password) {
        SQLiteDatabase database = new EventsDatabaseHelper(app).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("host", "localhost");
        row.put("port", PORT);
        row.put("login", login);
        row.put("passwd", password);
        row.put("presence", 2);
        row.put("presence_text", "at work");
        row.put("account_type", 1);
        row.put("ssl_enabled", 0);
        database.insert("account", null, row);
        database.close();
        service = Robolectric.buildService(XmppService.class).create();
    }

    /** The SIP service core, started as SipService does, handed to the XMPP side once running. */
    private SipService2 startSip() {
        SipService2 sip = SipTestSupport.startSipService(app, false);
        session.started(sip);
        return sip;
    }

    private XMPPConnection client(String user, String password) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("localhost", PORT, "localhost");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection client = new XMPPConnection(config);
        client.connect();
        client.login(user, password, "client");
        clients.add(client);
        return client;
    }

    /** Makes test and buddy subscribe to each other (each side's Smack accepts the other's request). */
    private static void befriend(XMPPConnection test, XMPPConnection buddy) throws Exception {
        test.getRoster().createEntry("buddy@localhost", "Buddy", null);
        buddy.getRoster().createEntry("test@localhost", "Test", null);
        waitFor(() -> test.getRoster().getEntry("buddy@localhost") != null
                && test.getRoster().getEntry("buddy@localhost").getType() == RosterPacket.ItemType.both);
        test.disconnect();
    }

    private byte[] avatar(long accountId, String jid) {
        try (Cursor cursor = manager.database.rawQuery("SELECT avatar FROM hub_contact WHERE account_id = ? AND jid = ?",
                new String[] {String.valueOf(accountId), jid})) {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        }
    }

    private String contact(long accountId, String jid, String column) {
        try (Cursor cursor = manager.database.rawQuery("SELECT " + column + " FROM hub_contact WHERE account_id = ? AND jid = ?",
                new String[] {String.valueOf(accountId), jid})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private String query(String sql, String argument) {
        try (Cursor cursor = manager.database.rawQuery(sql, new String[] {argument})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** The SIP service access that SipServiceConnector gives: handlers wait until the service runs. */
    private static final class TestSession implements MediaSession {
        private final List<SipEventHandler> waiting = new CopyOnWriteArrayList<>();
        private SipService2 sip;

        synchronized void reset() {
            sip = null;
            waiting.clear();
        }

        synchronized void started(SipService2 service) {
            sip = service;
            for (SipEventHandler handler : waiting) handler.onSipChanged(service);
            waiting.clear();
        }

        @Override
        public synchronized void requestService(SipEventHandler handler) {
            if (sip != null) handler.onSipChanged(sip);
            else waiting.add(handler);
        }

        @Override
        public synchronized void requestServiceIfAvailable(SipEventHandler handler) {
            if (sip != null) handler.onSipChanged(sip);
        }

        @Override
        public void stop() {
        }

        @Override
        public void stopIfIdle() {
        }
    }

}
