package com.jalvatra.sip.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.jalvatra.accounts.AccountListener;
import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.sip.SipService2;
import com.jalvatra.util.NetworkConnectionMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalvatra.sip.SipTestSupport.configuredAccount;
import static com.jalvatra.sip.SipTestSupport.recorded;
import static com.jalvatra.sip.SipTestSupport.waitFor;

import com.jalvatra.sip.SipTestSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unique.packagename.accountsbridge.AccountsFactory;

@RunWith(RobolectricTestRunner.class)
public class SipRegistrationTest {
    private Application app;
    private AccountManager2 accounts;
    private NetworkConnectionMonitor monitor;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        accounts = SipTestSupport.install(app);
    }

    @After
    public void tearDown() {
        SipTestSupport.stopSipService();
        if (monitor != null) monitor.stop();
    }

    @Test
    public void startingTheServiceRegistersTheAccountAndTheListenerSeesTheStatus() throws Exception {
        SipAccount account = configuredAccount(accounts, true, "100");
        SipAccount unusable = accounts.createAccount(false);

        SipTestSupport.startSipService(app, true);

        waitFor(() -> recorded(account).contains(200));
        assertEquals(List.of(100, 200), recorded(account));
        assertTrue(recorded(unusable).isEmpty());
    }

    @Test
    public void failedRegistrationsAreRetriedAfterFiveThenThirtySeconds() throws Exception {
        SipAccount account = configuredAccount(accounts, true, "100");
        RegistrationController registration = startRegistration();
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
        SipAccount first = configuredAccount(accounts, false, "1");
        SipAccount second = configuredAccount(accounts, false, "2");
        SipAccount third = configuredAccount(accounts, false, "3");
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

    /** A registration controller on the started SIP core, with its own network monitor. */
    private RegistrationController startRegistration() {
        SipService2 sip = SipTestSupport.startSipService(app, false);
        monitor = new NetworkConnectionMonitor(app);
        monitor.start();
        return new RegistrationController(app, sip, null, accounts, monitor);
    }

    private static void assertDelay(long expected, long triggerAt) {
        long delay = triggerAt - System.currentTimeMillis();
        assertTrue("delay " + delay, delay <= expected && delay > expected - 3000);
    }
}
