package unique.packagename.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.sip.SipTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import joinexpress.app.R;

import unique.packagename.ScreensTestSupport;
import unique.packagename.authentication.AccountAuthenticator;
import unique.packagename.contacts.view.ContactsHostFragment;
import unique.packagename.dialer.DialpadFragment;
import unique.packagename.dialer.SplashActivity;
import unique.packagename.history.view.RecentsFragment;
import unique.packagename.service.SipService;
import unique.packagename.settings.SettingsFragment;
import unique.packagename.settings.SettingsFragmentTest;

/**
 * Behind the licence check: the main screen and its menu, Quit, sign out and the start at boot.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;
    private AccountManager2 accounts;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        accounts = ScreensTestSupport.install(app);
        SipTestSupport.configuredAccount(accounts, true, "100");
        SipTestSupport.startSipService(app, false);
    }

    @After
    public void tearDown() {
        SipTestSupport.stopSipService();
    }

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_layout);
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.main_menu);
        assertEquals(5, menu.getChildCount());
        assertTrue(content(main) instanceof DialpadFragment);

        Class<?>[] screens = { ContactsHostFragment.class, RecentsFragment.class, DialpadFragment.class, SettingsFragment.class };
        for (int i = 0; i < screens.length; i++) {
            Class<?> screen = screens[i];
            drawer.openDrawer(GravityCompat.START);
            settle(drawer, () -> drawer.isDrawerOpen(GravityCompat.START));
            menu.getChildAt(i).performClick();
            settle(drawer, () -> screen.isInstance(content(main)) && !drawer.isDrawerVisible(GravityCompat.START));
        }

        // A ringtone picked in the settings comes back to the main screen, past the replaced pages.
        SettingsFragment settings = (SettingsFragment) content(main);
        SettingsFragmentTest.click(settings.getPreferenceScreen(), "AUDIO_SCREEN");
        SettingsFragmentTest.click((PreferenceScreen) settings.findPreference("AUDIO_SCREEN"), "RINGTONE");
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), SettingsHolder.settings.getRingtone());
    }

    @Test
    public void quitStopsTheService() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_menu)).getChildAt(4).performClick();
        assertTrue(main.isFinishing());

        // Each command the service sends itself goes through startService, as on Android.
        SipService service = SipTestSupport.command(sent("stop"));
        service = SipTestSupport.command(sent("finish"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Waits for the app to send the SIP service this command. */
    private Intent sent(String action) throws Exception {
        Intent[] command = new Intent[1];
        SipTestSupport.waitOnMain(() -> {
            for (Intent started = startedSipService(); started != null; started = startedSipService()) {
                if (action.equals(started.getStringExtra("action"))) {
                    command[0] = started;
                    return true;
                }
            }
            return false;
        });
        return command[0];
    }

    @Test
    public void signingOutRemovesTheAccountsAndReturnsToTheStart() throws Exception {
        SettingsFragment settings = SettingsFragmentTest.showSettings();
        SettingsFragmentTest.click(settings.getPreferenceScreen(), "LOGOUT_SCREEN");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ScreensTestSupport.idleUntil(() -> settings.getActivity().isFinishing());
        assertNull(AccountAuthenticator.getAccount(app));
        assertTrue(accounts.getAccounts().isEmpty());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(settings.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void atBootTheServiceStartsOnlyWithAnAccount() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("start", startedSipService().getStringExtra("action"));

        AccountManager.get(app).removeAccountExplicitly(AccountAuthenticator.getAccount(app));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(startedSipService());
    }

    private Intent startedSipService() {
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if ("joinexpress.app.SipService".equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Lets the drawer's animation and the posted fragment switch run until the condition holds; the
     * drawer moves in computeScroll, which a drawing pass calls and Robolectric does not draw.
     */
    private static void settle(DrawerLayout drawer, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(condition.getAsBoolean());
    }
}
