package unique.packagename.authentication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalvatra.settings.AccountSettings2;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import joinexpress.app.R;

import unique.packagename.dialer.SplashActivity;
import unique.packagename.myprofile.MyProfileEditActivity;

import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;
import unique.packagename.http.StandInsTestBase;

public class WebLoginTest extends StandInsTestBase {

    @Test
    public void webLoginStoresTheSipAccountItIsGiven() {
        HttpResult result = request(new LoginAction("ada", "analytical-engine"));

        assertEquals(ResultCode.OK, result.getRootStatus());
        assertArrayEquals(new String[] {"1001", "blue-sky-42"}, result.getRootValues());
        AccountSettings2 settings = accounts.getDefaultSettings();
        assertEquals("1001", settings.getUserName());
        assertEquals("blue-sky-42", settings.getPassword());
    }

    @Test
    public void aWrongPasswordIsAnAuthFailureAndStoresNothing() {
        HttpResult result = request(new LoginAction("ada", "difference-engine"));

        assertEquals(ResultCode.AUTH_FAIL, result.getRootStatus());
        assertFalse(accounts.hasAccounts());
    }

    @Test
    public void aProvisioningCodeWritesTheSipAccountSettings() {
        HttpResult result = request(new ProvisioningRequest("JX4821"));

        assertEquals(ResultCode.OK, result.getRootStatus());
        AccountSettings2 settings = accounts.getDefaultSettings();
        assertEquals("1002", settings.getUserName());
        assertEquals("green-field-7", settings.getPassword());
        assertEquals("127.0.0.1", settings.getSipServer());
        assertEquals(5062, settings.getSipPort());

        assertEquals(ResultCode.AUTH_FAIL, request(new ProvisioningRequest("NO-SUCH-CODE")).getRootStatus());
    }

    @Test
    public void theLoginScreenSignsInOrProvisionsThroughTheServers() {
        AccountAuthenticatorActivity screen = Robolectric.setupActivity(AccountAuthenticatorActivity.class);
        ((EditText) screen.findViewById(R.id.login)).setText("ada");
        ((EditText) screen.findViewById(R.id.password)).setText("analytical-engine");
        screen.findViewById(R.id.login_submit).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals("ada", AccountAuthenticator.getAccount(app).name);
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen = Robolectric.setupActivity(AccountAuthenticatorActivity.class);
        ((EditText) screen.findViewById(R.id.provisioning)).setText("JX4821");
        screen.findViewById(R.id.provisioning_submit).performClick();
        idle();
        assertTrue(screen.isFinishing());
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyProfileEditActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1002", accounts.getDefaultSettings().getUserName());
    }
}
