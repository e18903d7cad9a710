package unique.packagename.balance.service;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.settings.SettingsSource;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import joinexpress.app.R;

import unique.packagename.dialer.DialpadFragment;
import unique.packagename.http.StandInsTestBase;

public class BalanceTest extends StandInsTestBase {
    private final BalanceManager manager = new BalanceManager();
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void signIn() {
        SettingsSource account = accounts.getSettings(accounts.createAccount(true)).edit();
        account.setUserName("1001");
        account.setPassword("blue-sky-42");
        account.commit();
        manager.addListener(balance -> received.add(balance.name));
    }

    @Test
    public void theDialpadShowsTheBalanceFromTheDefaultAddress() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DialpadFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        idle();
        assertEquals("12.50 EUR", ((TextView) host.findViewById(R.id.dialpad_btn_balance)).getText().toString());
    }

    @Test
    public void theBalanceIsReadWithCredentialsInTheUrlOrByPostingThePin() {
        refresh("http://127.0.0.1/balance?user=@user@&password=@password@");
        refresh("http://127.0.0.1/balance");

        assertEquals(List.of("12.50 EUR", "12.50 EUR"), received);
        assertEquals("12.50 EUR", manager.getResult().name);
    }

    @Test
    public void aRefusedRequestKeepsTheLastBalance() {
        refresh("http://127.0.0.1/balance");
        refresh("http://127.0.0.1/balance?user=@user@&password=wrong");

        assertEquals(List.of("12.50 EUR"), received);
        assertEquals("12.50 EUR", manager.getResult().name);
    }

    private void refresh(String balanceUrl) {
        // The global settings editor stages the balance URL; commit stores it.
        com.jalvatra.settings.SettingsEditor editor = SettingsHolder.settings.edit();
        editor.setBalanceUrl(balanceUrl);
        editor.commit();
        manager.refresh(app);
        idle();
    }
}
