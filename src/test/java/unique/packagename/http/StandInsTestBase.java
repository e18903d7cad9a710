package unique.packagename.http;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.settings.SettingsHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import standins.StandIns;
import unique.packagename.accountsbridge.AccountsFactory;
import unique.packagename.settings.GlobalSettings;

/**
 * Starts the HTTP stand-ins on a free loopback port, points the app's requests at them and
 * installs the holders UiApplication installs. Background work of AsyncTasks runs at once on the
 * calling thread, so a task's result is delivered by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInsTestBase {
    protected Application app;
    protected AccountManager2 accounts;
    private StandIns standIns;

    @Before
    public void startStandIns() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SettingsHolder.settings = new GlobalSettings(app);
        Field cached = AccountManagerLocator.class.getDeclaredField("manager");
        cached.setAccessible(true);
        cached.set(null, null);
        AccountManagerLocator.setProvider(new AccountsFactory(app));
        accounts = AccountManagerLocator.getManager();
        standIns = new StandIns(0, "stubs/standins/services.properties");
        System.setProperty(HttpRequestTask.STANDINS_PORT, Integer.toString(standIns.getPort()));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopStandIns() {
        System.clearProperty(HttpRequestTask.STANDINS_PORT);
        standIns.stop();
    }

    /** Runs the action in an HttpRequestTask and returns what onRequestFinished was given. */
    protected HttpResult request(HttpAction action) {
        HttpResult[] finished = new HttpResult[1];
        new HttpRequestTask(app) {
            @Override
            public void onRequestFinished(HttpResult result) {
                finished[0] = result;
            }
        }.execute(action);
        idle();
        return finished[0];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
