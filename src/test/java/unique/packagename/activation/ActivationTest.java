package unique.packagename.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;

import unique.packagename.http.HttpRequestTask;
import unique.packagename.http.StandInsTestBase;

public class ActivationTest extends StandInsTestBase {

    @Test
    public void theActivationServerRefusesCodesAndTokens() {
        ActivationHandler handler = ActivationHandlerFactory.getHandler(app, "operator_code");

        assertEquals(2, handler.activate("JX4821").getInt("status"));
        assertFalse(handler.isTokenValid("JX4821"));
    }

    @Test
    public void withoutTheServerOrANetworkTheCheckFails() {
        ActivationHandler handler = ActivationHandlerFactory.getHandler(app, "operator_code");

        System.clearProperty(HttpRequestTask.STANDINS_PORT);
        assertEquals(3, handler.activate("JX4821").getInt("status"));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(5, handler.activate("JX4821").getInt("status"));
        assertFalse(handler.isTokenValid("JX4821"));
    }
}
