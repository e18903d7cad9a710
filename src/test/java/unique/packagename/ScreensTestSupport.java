package unique.packagename;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;

import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.a.a.b.i;
import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.contacts.ServiceHolder;
import com.jalvatra.sip.SipTestSupport;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import joinexpress.app.R;

import unique.packagename.contacts.ContactsProviderFixture;
import unique.packagename.contacts.ContactsRepository;
import unique.packagename.history.calls.EventRenderer;

/**
 * Installs what UiApplication installs for the screens (SipTestSupport's holders, the image loader,
 * the contacts repository), plus the phone's address book and this app's account, and hosts
 * fragments in an activity as the main screen does.
 */
public final class ScreensTestSupport {
    public static ContactsProviderFixture contacts;

    public static AccountManager2 install(Application app) throws Exception {
        AccountManager2 accounts = SipTestSupport.install(app);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        f_2.a().a(new g_2(new i(app), (byte) 0));
        contacts = ContactsProviderFixture.install();
        shadowOf(AccountManager.get(app)).addAccount(new Account("100", app.getString(R.string.account_type)));
        ServiceHolder.service = new ContactsRepository(app);
        // The row renderers are kept in static registries and take the contact service when they are
        // made, which is once per run here; they get this test's.
        for (String registry : new String[] { "history.view.ItemTypeResolver.typeHandlers",
                "history.view.CallLogTypeRegistry.typeHandlers", "history.calls.EventRenderers.renderers" }) {
            int dot = registry.lastIndexOf('.');
            Field field = Class.forName("unique.packagename." + registry.substring(0, dot))
                    .getDeclaredField(registry.substring(dot + 1));
            field.setAccessible(true);
            for (Object renderer : ((Map<?, ?>) field.get(null)).values()) {
                ((EventRenderer) renderer).contacts = ServiceHolder.service;
            }
        }
        return accounts;
    }

    /** Runs the main thread's pending work until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static Host host(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The page of the given type in the pager that the activity shows. */
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) throws Exception {
        Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        idleUntil(() -> pager.getChildFragmentManager().getFragments() != null);
        for (Fragment fragment : pager.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Stands where the main screen shows its menu entries' fragments. */
    public static class Host extends ActionBarActivity {
    }
}
