package unique.packagename.sip;

import static com.jalvatra.sip.SipTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.jalvatra.engine.MediaSession;
import com.jalvatra.engine.MediaSessionRegistry;
import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.pjsip.jni.PJSIPWrapper;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.SipTestSupport;
import com.jalvatra.sip.c.Codec;

import joinexpress.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unique.packagename.settings.SettingsFragment;
import unique.packagename.settings.SettingsFragmentTest;

/**
 * The settings' audio codecs entry: CodecsActivity over the codecs that SipService's engine offers.
 */
@RunWith(RobolectricTestRunner.class)
public class CodecsActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SipTestSupport.install(app);
        SipService2 sip = SipTestSupport.startSipService(app, false);
        serveSessions(sip);
        waitFor(() -> known().get(0).startsWith("G722/16000"));
    }

    @After
    public void tearDown() {
        SipTestSupport.stopSipService();
        // The codecs' settings live in the Codec constants, which outlast this test.
        for (Codec codec : Codec.values()) {
            codec.priority = 0;
            codec.enabled = true;
        }
    }

    @Test
    public void prioritiesChangedOnTheScreenReachTheEngine() throws Exception {
        SettingsFragment settings = SettingsFragmentTest.showSettings();
        SettingsFragmentTest.click(settings.getPreferenceScreen(), "AUDIO_SCREEN");
        SettingsFragmentTest.click((PreferenceScreen) settings.findPreference("AUDIO_SCREEN"), "AUDIO_CODECS_SCREEN");
        CodecsActivity screen = Robolectric.buildActivity(CodecsActivity.class,
                shadowOf(settings.getActivity()).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.codecs_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getChildCount());

        // opus one place up, above GSM; G722, the first, off.
        list.getChildAt(4).findViewById(R.id.codec_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.codec_enabled).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        waitFor(() -> known().get(0).startsWith("PCMU/8000"));
        List<String> order = known();
        assertEquals("[PCMU/8000/1, PCMA/8000/1, opus/48000/2, GSM/8000/1, G722/16000/1]", order.toString());
        // Stored too, for the next start.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("codecs").getPath(), null, 0);
        try {
            assertEquals(0, android.database.DatabaseUtils.longForQuery(db,
                    "SELECT enabled FROM codecs WHERE name = ?", new String[] {"G722/16000"}));
        } finally {
            db.close();
        }
    }

    /** The engine's audio codecs, highest priority first, less speex, which the app doesn't know. */
    private static List<String> known() {
        List<String> known = new ArrayList<>();
        for (String codec : PJSIPWrapper.getAudioCodecs()) {
            if (!codec.startsWith("speex")) known.add(codec);
        }
        return known;
    }

    /** Screens that ask MediaSessionRegistry for the SIP service get this one, as once bound. */
    private static void serveSessions(SipService2 sip) throws Exception {
        Field cached = MediaSessionRegistry.class.getDeclaredField("session");
        cached.setAccessible(true);
        cached.set(null, null);
        MediaSessionRegistry.setFactory(() -> new MediaSession() {
            public void requestService(SipEventHandler handler) { handler.onSipChanged(sip); }
            public void requestServiceIfAvailable(SipEventHandler handler) { handler.onSipChanged(sip); }
            public void stop() {}
            public void stopIfIdle() {}
        });
    }
}
