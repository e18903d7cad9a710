/*
 * Application subclass that wires service holders and the image loader once per process and offers
 * static helpers. The helpers rely on a static reference to this instance, set in the constructor.
 * onCreate sets each holder, builds the image-loader configuration, then starts the XMPP service.
 * A static map tracks repeating alarms so resetState can cancel them and rescheduleAlarms can
 * restore them. removeAccount removes the platform account, and its callback ends in resetState.
 */
package unique.packagename;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.util.Log;

import com.a.a.b.g_2;
import com.a.a.b.i;
import com.a.a.c.e;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.config.ProfileHolder;
import com.jalvatra.engine.MediaSessionRegistry;
import com.jalvatra.notifications.ServiceFactoryHolder;
import com.jalvatra.presence.PresenceManager;
import com.jalvatra.provider.EventsContract;
import com.jalvatra.settings.SettingsEditor;
import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.sip.media.MediaStateHolder;
import com.jalvatra.sip.message.MessageRegistry;
import com.jalvatra.pjsip.jni.NativeLibrariesLoader;

import java.util.HashMap;
import java.util.Map;

import joinexpress.app.R;

import unique.packagename.accountsbridge.AccountsFactory;
import unique.packagename.authentication.AccountAuthenticator;
import unique.packagename.balance.ServiceHolder;
import unique.packagename.balance.ServiceProvider;
import unique.packagename.contacts.ContactsRepository;
import unique.packagename.media.SipHandlerFactory;
import unique.packagename.presence.PresenceUpdater;
import unique.packagename.modules.ModuleRegistry;
import unique.packagename.myprofile.ProfileSettings;
import unique.packagename.notification.SipNotificationFactory;
import unique.packagename.service.SipServiceConnectorFactory;
import unique.packagename.service.xmpp.core.XmppService;
import unique.packagename.settings.GlobalSettings;

public class UiApplication extends Application {
    public UiApplication() {
        // Set before onCreate, so the static helpers work from any component once the application
        // object exists.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs on every onCreate call, outside the one-time guard.
        NativeLibrariesLoader.loadLibraries(getApplicationContext());

        // The static flag makes the setup below run at most once per process.
        if (!initialized) {

            initialized = true;

            MediaSessionRegistry
                    .setFactory(new SipServiceConnectorFactory(
                            getApplicationContext()));

            ServiceFactoryHolder.factory = new SipNotificationFactory();

            MediaStateHolder.setProvider(new SipHandlerFactory());

            AccountManagerLocator.setProvider(new AccountsFactory(
                    getApplicationContext()));

            SettingsHolder.settings = new GlobalSettings(
                    getApplicationContext());

            com.jalvatra.contacts.ServiceHolder.service = new ContactsRepository(
                    getApplicationContext());

            ProfileHolder.settings = new ProfileSettings(
                    getApplicationContext());

            PresenceManager
                    .setListener(new PresenceUpdater(getApplicationContext()));

            MessageRegistry.messages = ModuleRegistry.getModules();

            com.a.a.b.e_2 uilOptionsBuilder = new com.a.a.b.e_2();
            // Field b of the default display options gets the default_avatar drawable.
            uilOptionsBuilder.h = true;
            uilOptionsBuilder.b = R.drawable.default_avatar;
            uilOptionsBuilder.i = true;
            com.a.a.b.d_2 defaultOptions = uilOptionsBuilder.a();

            i uilConfig = new i(instance);
            // The cache holds 1 MiB times getCustomHeapSize(); a memory class of 64 gives (64 -
            // 25) / 2 = 19, or 19,922,944 bytes.
            com.a.a.a.b.a.b_2 memoryCache = new com.a.a.a.b.a.b_2(1024 * 1024
                    * getCustomHeapSize());
            // Warns when k already holds a size, because the explicit cache set next is used
            // instead.
            if (uilConfig.k != 0) {
                e.c("memoryCache() and memoryCacheSize() calls overlap each other");
            }
            uilConfig.n = memoryCache;
            uilConfig.s = defaultOptions;

            // Fill in defaults for everything the configuration left unset
            if (uilConfig.c == null) {
                // The same a_2.a factory, with g, h_2 and j, fills c and d; a preset value raises
                // flag e or f instead.
                uilConfig.c = com.a.a.b.a_2.a(uilConfig.g, uilConfig.h_2, uilConfig.j);
            } else {
                uilConfig.e = true;
            }
            if (uilConfig.d == null) {
                uilConfig.d = com.a.a.b.a_2.a(uilConfig.g, uilConfig.h_2, uilConfig.j);
            } else {
                uilConfig.f = true;
            }
            if (uilConfig.o == null) {
                if (uilConfig.p == null) {
                    // p gets a default before o is built from it.
                    uilConfig.p = new com.a.a.a.a.b.b_2();
                }
                uilConfig.o = com.a.a.b.a_2.a(uilConfig.b, uilConfig.p, uilConfig.l, uilConfig.m);
            }
            if (uilConfig.n == null) {
                int configuredSize = uilConfig.k;
                int cacheSize = configuredSize == 0
                        ? (int) (Runtime.getRuntime().maxMemory() / 8L)
                        : configuredSize;
                uilConfig.n = new com.a.a.a.b.a.c_2(cacheSize);
            }
            // When i is set, the chosen cache is wrapped together with a com.a.a.c.g.
            if (uilConfig.i) {
                uilConfig.n = new com.a.a.a.b.a.a_2(uilConfig.n, new com.a.a.c.g());
            }
            if (uilConfig.q == null) {
                uilConfig.q = new com.a.a.b.d.a_2(uilConfig.b);
            }
            if (uilConfig.r == null) {
                uilConfig.r = new com.a.a.b.b.a_2(uilConfig.t);
            }
            if (uilConfig.s == null) {
                uilConfig.s = new com.a.a.b.e_2().a();
            }
            g_2 config = new g_2(uilConfig, (byte) 0);

            // The finished configuration goes to the loader instance returned by f_2.a().
            com.a.a.b.f_2.a().a(config);

            // The XMPP accounts connect once the holders above are in place.
            startService(new Intent(this, XmppService.class));
        }

        // Logged on every onCreate, including when setup was skipped.
        android.util.Log.i(tag, "UiApplication() pid: "
                + android.os.Process.myPid());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Deprecated
    public static Context getContext() {
        return instance;
    }

    /**
     * Created on first call and reused after that.
     */
    public static ServiceProvider getServiceProvider() {
        if (serviceProvider == null)
            serviceProvider = new ServiceHolder();
        return serviceProvider;
    }

    public static ContentResolver getResolver() {
        return instance.getContentResolver();
    }

    /**
     * Stops the media session and marks settings as not running. If alarms are scheduled, it
     * cancels every stored alarm but keeps the map, so rescheduleAlarms can set them again.
     */
    public static void resetState() {
        MediaSessionRegistry.getSession().stop();

        SettingsEditor editor = com.jalvatra.settings.SettingsHolder.settings
                .edit();

        editor.setRunning(false);
        editor.commit();

        if (alarmsScheduled) {
            AlarmManager alarmManager = (AlarmManager) instance
                    .getSystemService(Context.ALARM_SERVICE);
            for (PendingIntent alarm : alarms.keySet()) {
                alarmManager.cancel(alarm);
            }
            alarmsScheduled = false;
        }

    }

    /**
     * Fetched once from the instance and cached.
     */
    public static AssetManager getAssetManager() {
        if (assets == null) {
            assets = instance.getAssets();
        }
        return assets;
    }

    /**
     * Returns half the memory class above the 25 MB default, in MB: a memory class of 128 gives
     * 51. Any Throwable falls back to 10.
     */
    private static int getCustomHeapSize() {
        int memCustomHeap;
        try {
            final ActivityManager activityManager = (ActivityManager) instance
                    .getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = activityManager.getMemoryClass();
            Log.e(tag,
                    "UiApplication memoryClass: "
                            + Integer.toString(memoryClass));
            memCustomHeap = (memoryClass - DEFAULT_HEAP_SIZE) / 2; // get only
                                                                   // half of
                                                                   // available
                                                                   // heap
            Log.e(tag, "UiApplication memoryClass using custom heap size: "
                    + Integer.toString(memCustomHeap));
        } catch (Throwable t) {
            Log.e(tag, "Main memoryClass: error using default size 10");
            memCustomHeap = 10;
        }
        return memCustomHeap;
    }

    /**
     * Does nothing without an account. Otherwise it deletes all event rows and cancels syncs for
     * both authorities, then asks the platform to remove the account. The null handler means
     * AccountRemovalCallback runs on the main thread.
     */
    public static void removeAccount(final Context context) {
        final AccountManager manager = AccountManager.get(context);
        final Account account = AccountAuthenticator.getAccount(context);
        if (account != null) {
            context.getContentResolver().delete(EventsContract.eventsUri, null,
                    null);
            ContentResolver.cancelSync(account, "com.android.contacts");
            ContentResolver.cancelSync(account, "joinexpress.app.db.provider");
            manager.removeAccount(account, new AccountRemovalCallback(context),
                    null);
        }
    }

    public static void scheduleRepeating(PendingIntent intent) {
        final int interval = 14400000; // four hours
        final AlarmManager args = (AlarmManager) instance
                .getSystemService(Context.ALARM_SERVICE);
        // The interval is stored so resetState and rescheduleAlarms can find this alarm later.
        alarms.put(intent, interval);
        // An existing alarm matching the same intent is cleared before the new repeating one is
        // set.
        args.cancel(intent);
        // The first firing comes one interval after now, counted on elapsed real time, and it
        // wakes the device.
        args.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + interval, interval, intent);

    }

    /**
     * Only acts after resetState has cleared the flag; it then sets every stored alarm again with
     * its saved interval, starting one interval from now.
     */
    public static void rescheduleAlarms() {
        if (!alarmsScheduled) {
            final AlarmManager alarmManager = (AlarmManager) instance
                    .getSystemService(Context.ALARM_SERVICE);
            for (final PendingIntent p : alarms.keySet()) {
                Integer interval = alarms.get(p);
                alarmManager.setRepeating(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + interval, interval, p);
            }
            alarmsScheduled = true;
        }
    }

    private static Context instance;
    private static AssetManager assets;
    private static ServiceProvider serviceProvider;
    private static boolean initialized;
    private static String tag = "UiApplication";
    /**
     * Maps each scheduled intent to its repeat interval in milliseconds.
     */
    private static Map<PendingIntent, Integer> alarms = new HashMap<PendingIntent, Integer>();
    /**
     * True while the stored alarms are active; resetState clears it and rescheduleAlarms sets it.
     */
    private static boolean alarmsScheduled = false;
    /**
     * Memory class in MB that is kept back before halving in getCustomHeapSize.
     */
    private static final int DEFAULT_HEAP_SIZE = 25;

}
