package com.jalvatra.sip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.config.ProfileHolder;
import com.jalvatra.contacts.Contact;
import com.jalvatra.engine.MediaSessionRegistry;
import com.jalvatra.engine.SipBinder;
import com.jalvatra.contacts.ContactCallback;
import com.jalvatra.contacts.ContactService;
import com.jalvatra.contacts.ServiceHolder;
import com.jalvatra.notifications.CallNotifier;
import com.jalvatra.notifications.ServiceFactoryHolder;
import com.jalvatra.pjsip.jni.NativeLibrariesLoader;
import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.settings.SettingsSource;
import com.jalvatra.sip.calls.ISipCall;
import com.jalvatra.sip.media.MediaStateHolder;
import com.jalvatra.sip.message.MessageRegistry;
import com.jalvatra.util.Uri;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import unique.packagename.accountsbridge.AccountsFactory;
import unique.packagename.media.SipHandlerFactory;
import unique.packagename.modules.ModuleRegistry;
import unique.packagename.myprofile.ProfileSettings;
import unique.packagename.service.SipService;
import unique.packagename.service.SipServiceConnectorFactory;
import unique.packagename.settings.GlobalSettings;

/**
 * Installs the shared holders as UiApplication does, and the waits the asynchronous SIP core needs.
 */
public final class SipTestSupport {
    /** Registration statuses that the CallNotifier was told, by account. */
    public static final Map<SipAccount, List<Integer>> statuses = new ConcurrentHashMap<>();
    /** Callers that the CallNotifier was asked to show a ringing notification for. */
    public static final List<String> notified = new CopyOnWriteArrayList<>();
    private static ServiceController<SipService> service;

    public static AccountManager2 install(Application app) throws Exception {
        NativeLibrariesLoader.loadLibraries(app);
        SettingsHolder.settings = new GlobalSettings(app);
        Field cached = AccountManagerLocator.class.getDeclaredField("manager");
        cached.setAccessible(true);
        cached.set(null, null);
        AccountManagerLocator.setProvider(new AccountsFactory(app));
        Field state = MediaStateHolder.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(null, null);
        MediaStateHolder.setProvider(new SipHandlerFactory());
        MessageRegistry.messages = ModuleRegistry.getModules();
        ServiceHolder.service = new NoContacts();
        Field session = MediaSessionRegistry.class.getDeclaredField("session");
        session.setAccessible(true);
        session.set(null, null);
        MediaSessionRegistry.setFactory(new SipServiceConnectorFactory(app));
        ProfileHolder.settings = new ProfileSettings(app);
        statuses.clear();
        notified.clear();
        ServiceFactoryHolder.factory = service -> new StatusRecorder();
        return AccountManagerLocator.getManager();
    }

    /**
     * Starts SipService with the "start" command, as SipService.start(context, register) does, and
     * returns the SIP core from its binder, as SipServiceConnection does.
     */
    public static SipService2 startSipService(Application app, boolean register) {
        Intent intent = new Intent("joinexpress.app.SipService");
        intent.putExtra("action", "start");
        intent.putExtra("init", true);
        intent.putExtra("register", register);
        service = Robolectric.buildService(SipService.class, intent).create().startCommand(0, 1);
        SipBinder binder = (SipBinder) service.get().onBind(intent);
        // Binding to the service, as SipServiceConnector does, reaches this running instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("joinexpress.app.SipService").setPackage("joinexpress.app"),
                new ComponentName(app, SipService.class), binder);
        // As on Android, unbinding does not call onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        return binder.sipService;
    }

    /** Hands a command that the app sent with startService to the running SipService, as Android does. */
    public static SipService command(Intent intent) {
        return service.withIntent(intent).startCommand(0, 2).get();
    }

    public static void stopSipService() {
        if (service != null) {
            service.destroy();
            service = null;
        }
    }

    public static SipAccount configuredAccount(AccountManager2 accounts, boolean makeDefault, String user) {
        SipAccount account = accounts.createAccount(makeDefault);
        SettingsSource editor = accounts.getSettings(account).edit();
        editor.setUserName(user);
        editor.setPassword("secret");
        editor.setSipServer("pbx.test");
        editor.commit();
        return account;
    }

    public static List<Integer> recorded(SipAccount account) {
        return statuses.computeIfAbsent(account, a -> new CopyOnWriteArrayList<>());
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** As waitFor, running what the SIP core posted to the main looper meanwhile. */
    public static void waitOnMain(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    private static final class StatusRecorder implements CallNotifier {
        public void updateCalls(List<ISipCall> calls, ISipCall activeCall) {}
        public void updateStatus(SipAccount account, int status) { recorded(account).add(status); }
        public void showNotification(Context context, Uri uri) { notified.add(uri.user); }
        public void clearNotifications() {}
    }

    /** An address book with nobody in it. */
    private static final class NoContacts implements ContactService {
        public android.util.Pair resolveUri(android.net.Uri value) { return null; }
        public Contact getContact(Long id) { return null; }
        public Contact getContact(String numberString) { return null; }
        public void setFavorite(long id, boolean value) {}
        public void saveContact(Contact contact) {}
        public void loadContact(Long id, ContactCallback callback) {}
        public void loadContact(String numberString, ContactCallback callback) {}
    }
}
