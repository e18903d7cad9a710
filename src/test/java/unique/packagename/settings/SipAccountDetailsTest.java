package unique.packagename.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.EditTextPreference;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.settings.AccountSettings2;
import com.jalvatra.sip.SipTestSupport;

import joinexpress.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unique.packagename.settings.accounts.AccountSettingsFragment;
import unique.packagename.settings.accounts.SipAccountDetailsActivity;

/**
 * The settings' SIP account entry: SipAccountDetailsActivity edits the first account's user name and
 * password and saves them into that account's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SipAccountDetailsTest {
    private SipAccount account;
    private ActivityController<SipAccountDetailsActivity> controller;
    private SipAccountDetailsActivity screen;
    private AccountSettingsFragment details;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager2 accounts = SipTestSupport.install(app);
        account = SipTestSupport.configuredAccount(accounts, true, "100");
        SettingsFragment settings = SettingsFragmentTest.showSettings();
        SettingsFragmentTest.click(settings.getPreferenceScreen(), "SIP_SCREEN");
        controller = Robolectric.buildActivity(SipAccountDetailsActivity.class,
                shadowOf(settings.getActivity()).getNextStartedActivity()).setup();
        screen = controller.get();
        details = (AccountSettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void acceptedDetailsReachTheAccountSettings() {
        EditTextPreference user = (EditTextPreference) details.findPreference("USER_NAME");
        assertEquals("100", user.getText());
        user.setText("300");
        ((EditTextPreference) details.findPreference("PASSWORD")).setText("other");
        assertEquals("*****", details.findPreference("PASSWORD").getSummary());

        shadowOf(screen).clickMenuItem(R.id.accept);
        shadowOf(Looper.getMainLooper()).idle();

        AccountSettings2 saved = AccountManagerLocator.getManager().getSettings(account);
        assertEquals("300", saved.getUserName());
        assertEquals("other", saved.getPassword());
        assertEquals("pbx.test", saved.getSipServer());
        assertTrue(screen.isFinishing());
        assertNull(details.getChildFragmentManager().findFragmentByTag("yesNoDialog"));
    }

    @Test
    public void anEditSurvivesATurnAndAcceptSavesTheSameAccount() {
        int before = AccountManagerLocator.getManager().getAccounts().size();
        ((EditTextPreference) details.findPreference("USER_NAME")).setText("300");

        screen = controller.recreate().get();
        details = (AccountSettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("300", ((EditTextPreference) details.findPreference("USER_NAME")).getText());
        shadowOf(screen).clickMenuItem(R.id.accept);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("300", AccountManagerLocator.getManager().getSettings(account).getUserName());
        assertEquals(before, AccountManagerLocator.getManager().getAccounts().size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backWithChangesAsksAndLeavesTheAccountAsItWas() {
        ((EditTextPreference) details.findPreference("USER_NAME")).setText("300");

        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(details.getChildFragmentManager().findFragmentByTag("yesNoDialog"));
        assertFalse(screen.isFinishing());
        assertEquals("100", AccountManagerLocator.getManager().getSettings(account).getUserName());
    }
}
