package unique.packagename.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import joinexpress.app.R;

import unique.packagename.dialer.SplashActivity;
import unique.packagename.http.StandInsTestBase;

/**
 * The start and the licence check (operator-code activation), with the activation stand-in up.
 */
public class StartScreensTest extends StandInsTestBase {

    @Test
    public void withNoAccountTheStartOpensTheOperatorCodeScreenWhereACodeIsRefused() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());

        Intent started = shadowOf(splash).getNextStartedActivity();
        // CLEAR_TASK only takes effect with NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AccountAuthenticatorActivity screen = Robolectric.buildActivity(AccountAuthenticatorActivity.class, started)
                .setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OperatorCodeFragment);

        ((EditText) screen.findViewById(R.id.operator_code)).setText("JX4821");
        screen.findViewById(R.id.sign_in_button).performClick();
        idle();

        assertEquals(app.getString(R.string.toast_serial_incorrect_op),
                ((TextView) screen.findViewById(R.id.registration_status)).getText().toString());
        assertFalse(screen.isFinishing());
        assertNull(AccountAuthenticator.getAccount(app));
    }

    @Test
    public void withAnAccountARefusedTokenKeepsTheMainScreenClosed() throws Exception {
        AccountManager manager = AccountManager.get(app);
        Account account = new Account("JX4821", app.getString(R.string.account_type));
        shadowOf(manager).addAccount(account);
        // A token kept from an earlier activation, which the server no longer accepts.
        manager.setAuthToken(account, "operator_code", "JX4821");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The refused token is dropped and a new one asked for, which the activation refuses too.
        long end = System.currentTimeMillis() + 30000;
        while (manager.peekAuthToken(account, "operator_code") != null || checking()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }

        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    private static boolean checking() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getClass().getSimpleName().equals("AuthTokenThread") && t.isAlive());
    }
}
