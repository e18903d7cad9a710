package unique.packagename.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.jalvatra.sip.SipTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import unique.packagename.call.CallActivity;

/**
 * Outgoing calls of the phone's own dialer: in call mode 0 NativeCallReceiver takes the number
 * and CallModeDialogActivity asks whether to call it natively or through the app.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeCallTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SipTestSupport.install(app);
    }

    @Test
    public void modeZeroInterceptsTheNumberOnceAndOtherModesLetItThrough() {
        setCallMode(0);
        assertNull(dial("555"));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(CallModeDialogActivity.class.getName(), chooser.getComponent().getClassName());

        // The chooser's native dial of the same number goes through.
        assertEquals("555", dial("555"));
        assertNull(shadowOf(app).getNextStartedActivity());

        setCallMode(1);
        assertEquals("556", dial("556"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void chooserDialsNativelyOrCallsThroughTheApp() {
        setCallMode(0);
        dial("+48 600-700-800");
        CallModeDialogActivity nativeChoice = Robolectric.buildActivity(CallModeDialogActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(nativeChoice.getListView()).performItemClick(0);
        Intent call = shadowOf(nativeChoice).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(nativeChoice.isFinishing());
        // The phone places the chooser's call to the number dialled, which passes this time.
        assertEquals("+48600700800", dial(call.getData().getSchemeSpecificPart()));
        assertNull(shadowOf(app).getNextStartedActivity());

        dial("444");
        Intent chooser = shadowOf(app).getNextStartedActivity();

        CallModeDialogActivity appChoice = Robolectric.buildActivity(CallModeDialogActivity.class, chooser).setup().get();
        shadowOf(appChoice.getListView()).performItemClick(1);
        Intent screen = shadowOf(appChoice).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("444", screen.getStringExtra("number"));
        assertTrue(appChoice.isFinishing());
    }

    private void setCallMode(int mode) {
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("NATIVE_CALL_MODE", mode).commit();
    }

    /**
     * Sends the phone's ordered NEW_OUTGOING_CALL broadcast and returns the number it ends with.
     * As on a device, the manifest receiver is made anew for each broadcast, after the app's
     * set-up.
     */
    private String dial(String number) {
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (registered.getBroadcastReceiver() instanceof NativeCallReceiver) {
                app.unregisterReceiver(registered.getBroadcastReceiver());
            }
        }
        app.registerReceiver(new NativeCallReceiver(), new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
        String[] result = new String[1];
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultData();
            }
        }, null, Activity.RESULT_OK, number, null);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }
}
