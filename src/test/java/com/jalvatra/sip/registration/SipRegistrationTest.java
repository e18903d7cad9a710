package com.jalvatra.sip.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jalvatra.accounts.AccountListener;
import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.notifications.CallNotifier;
import com.jalvatra.notifications.ServiceFactoryHolder;
import com.jalvatra.pjsip.SipStack2;
import com.jalvatra.pjsip.jni.NativeLibrariesLoader;
import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.settings.SettingsSource;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.action.SipControllerImpl;
import com.jalvatra.sip.calls.ISipCall;
import com.jalvatra.util.NetworkConnectionMonitor;
import com.jalvatra.util.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unique.packagename.accountsbridge.AccountsFactory;
import unique.packagename.settings.GlobalSettings;

@RunWith(RobolectricTestRunner.class)
public class SipRegistrationTest {
    private Application app;
    private AccountManager2 accounts;
    private final Map<SipAccount, List<Integer>> statuses = new ConcurrentHashMap<>();
    private NetworkConnectionMonitor monitor;
    private SipControllerImpl controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // What UiApplication installs.
        NativeLibrariesLoader.loadLibraries(app);
        SettingsHolder.settings = new GlobalSettings(app);
        Field cached = AccountManagerLocator.class.getDeclaredField("manager");
        cached.setAccessible(true);
        cached.set(null, null);
        AccountManagerLocator.setProvider(new AccountsFactory(app));
        accounts = AccountManagerLocator.getManager();
        ServiceFactoryHolder.factory = service -> new StatusRecorder();
    }

    @After
    public void tearDown() {
        if (monitor != null) monitor.stop();
        if (controller != null) controller.shutdown();
    }

    @Test
    public void registrationResultReachesTheListeners() throws Exception {
        SipAccount account = configuredAccount(true, "100", "secret");
        List<int[]> results = new CopyOnWriteArrayList<>();
        RegistrationController registration = startService();
        registration.sipClient.addListener(new com.jalvatra.sip.SipEventHandler() {
            public void onRegistering(SipAccount a) {}
            public void onRegistrationResult(SipAccount a, int code, int previous) { results.add(new int[] {code, previous}); }
            public void onSipStarted(SipService2 service) {}
        });

        registration.start();

        waitFor(() -> !results.isEmpty());
        assertEquals(100, (int) recorded(account).get(0));
        assertEquals(200, results.get(0)[0]);
        assertEquals(com.jalvatra.sip.action.RegistrationState.Registered,
                controller.getAccountStates().getState(account).state);
    }

    @Test
    public void failedRegistrationsAreRetriedAfterFiveThenThirtySeconds() throws Exception {
        SipAccount account = configuredAccount(true, "100", "secret");
        RegistrationController registration = startService();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        registration.sipListener.onRegistrationResult(account, 503, 0);
        waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        assertDelay(5000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

        for (int i = 0; i < 5; i++) {
            registration.sipListener.onRegistrationResult(account, 503, 0);
        }
        waitFor(() -> registration.getAccountState(account).failureCount == 6 && shadowOf(alarms).peekNextScheduledAlarm() != null
                && shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis() > 10000);
        assertDelay(30000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

        registration.sipListener.onRegistrationResult(account, 403, 503);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals(0, registration.getAccountState(account).failureCount);
    }

    @Test
    public void theFirstConfiguredAccountBecomesTheDefaultAndCreatingADefaultOneKeepsIt() {
        SipAccount first = configuredAccount(false, "1", "a");
        SipAccount second = configuredAccount(false, "2", "b");
        SipAccount third = configuredAccount(false, "3", "c");
        assertEquals(first, accounts.getDefaultAccount());
        List<SipAccount> changes = new CopyOnWriteArrayList<>();
        accounts.addListener(new AccountListener() {
            public void onAccountAdded(SipAccount account) {}
            public void onAccountRemoved(SipAccount account) {}
            public void onAccountSettingsChanged(SipAccount account) {}
            public void onDefaultAccountChanged(SipAccount account) { changes.add(account); }
        });

        accounts.removeAccount(first);
        assertEquals(second, accounts.getDefaultAccount());
        assertEquals(1, changes.size());

        SipAccount fourth = accounts.createAccount(true);
        assertEquals(fourth, accounts.getDefaultAccount());
        assertEquals(fourth, new AccountsFactory(app).getManager().getDefaultAccount());
        assertTrue(accounts.getValidAccounts().contains(third));
    }

    /** Builds and starts the SIP core as SipService's onCreate and its "start" command do. */
    private RegistrationController startService() {
        SipStack2 engine = new SipStack2(app);
        controller = new SipControllerImpl(app, engine);
        monitor = new NetworkConnectionMonitor(app);
        Service service = new Service() {
            @Override
            public IBinder onBind(Intent intent) {
                return null;
            }
        };
        SipService2 sip = new SipService2(service, controller, monitor);
        controller.eventHandler = sip;
        engine.setListener(controller);
        RegistrationController registration = new RegistrationController(app, sip, controller, accounts, monitor);
        monitor.start();
        sip.addListener(registration.sipListener);
        accounts.addListener(registration.accountListener);
        monitor.addListener(registration.networkListener);
        sip.initialize();
        return registration;
    }

    private SipAccount configuredAccount(boolean makeDefault, String user, String password) {
        SipAccount account = accounts.createAccount(makeDefault);
        SettingsSource editor = accounts.getSettings(account).edit();
        editor.setUserName(user);
        editor.setPassword(password);
        editor.setSipServer("pbx.test");
        editor.commit();
        return account;
    }

    private List<Integer> recorded(SipAccount account) {
        return statuses.computeIfAbsent(account, a -> new CopyOnWriteArrayList<>());
    }

    private static void assertDelay(long expected, long triggerAt) {
        long delay = triggerAt - System.currentTimeMillis();
        assertTrue("delay " + delay, delay <= expected && delay > expected - 3000);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The CallNotifier that ServiceFactoryHolder hands SipService2; it keeps the statuses it is told. */
    private class StatusRecorder implements CallNotifier {
        public void updateCalls(List<ISipCall> calls, ISipCall activeCall) {}
        public void updateStatus(SipAccount account, int status) { recorded(account).add(status); }
        public void showNotification(Context context, Uri uri) {}
        public void clearNotifications() {}
    }
}
