package unique.packagename.authentication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalvatra.settings.AccountSettings2;

import org.junit.Test;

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
}
