package unique.packagename.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.settings.SettingsSource;
import com.jalvatra.sip.SipTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import joinexpress.app.R;

import unique.packagename.dialer.SplashActivity;

/**
 * Behind the licence check: the SIP sign-in screen, as the activation opens it after success.
 */
@RunWith(RobolectricTestRunner.class)
public class SipSignInTest {

    @After
    public void tearDown() {
        SipTestSupport.stopSipService();
    }

    @Test
    public void signingInRegistersThroughTheServiceAndReturnsToTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager2 accounts = SipTestSupport.install(app);
        // The SIP server comes with the account, as provisioning sets it; the form has user and password.
        SipAccount account = accounts.createAccount(true);
        SettingsSource editor = accounts.getSettings(account).edit();
        editor.setSipServer("pbx.test");
        editor.commit();
        SipTestSupport.startSipService(app, true);

        SipAuthenticatorActivity screen = Robolectric.buildActivity(SipAuthenticatorActivity.class).setup().get();
        SipTestSupport.waitOnMain(() -> true);
        ((EditText) screen.findViewById(R.id.login)).setText("100");
        ((EditText) screen.findViewById(R.id.password)).setText("secret");
        screen.findViewById(R.id.sign_in_button).performClick();

        SipTestSupport.waitOnMain(screen::isFinishing);
        assertTrue(SipTestSupport.recorded(account).contains(200));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100", accounts.getDefaultSettings().getUserName());
    }
}
