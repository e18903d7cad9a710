package unique.packagename.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalvatra.media.audio.AudioConfigurationSettings;
import com.jalvatra.settings.Settings2;
import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.sip.SipTestSupport;

import joinexpress.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unique.packagename.about.AboutActivty;
import unique.packagename.sip.CodecsActivity;

/**
 * The settings tree (SettingsFragment over the "settings" file) and the screens its entries open.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private Application app;
    private ActionBarActivity host;
    private SettingsFragment fragment;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SipTestSupport.install(app);
        fragment = showSettings();
        host = (ActionBarActivity) fragment.getActivity();
    }

    @Test
    public void settingsChangedInTheTreeAreReadThroughGlobalSettings() {
        Settings2 settings = SettingsHolder.settings;
        ListPreference callMode = (ListPreference) fragment.findPreference("NATIVE_CALL_MODE");
        // The integer default (1) shows as its entry.
        assertEquals("Always call natively", callMode.getSummary());

        // The nested screens open over the list, as a tap opens them.
        click(fragment.getPreferenceScreen(), "AUDIO_SCREEN");
        ((CheckBoxPreference) fragment.findPreference("KEYTONES")).setChecked(false);
        click(fragment.getPreferenceScreen(), "SYSTEM_SCREEN");
        callMode.setValue("0");
        ((EditTextPreference) fragment.findPreference("VOICEMAIL_NUMBER")).setText("*86");

        assertFalse(settings.isKeytonesEnabled());
        assertEquals(0, settings.getNativeCallMode());
        assertEquals("*86", settings.getVoicemailNumber());
        assertEquals("Ask every time", callMode.getSummary());
        assertEquals("*86", fragment.findPreference("VOICEMAIL_NUMBER").getSummary());
    }

    @Test
    public void entriesOpenTheirScreens() {
        click(fragment.getPreferenceScreen(), "AUDIO_SCREEN");
        PreferenceScreen audio = (PreferenceScreen) fragment.findPreference("AUDIO_SCREEN");
        click(audio, "VIDEO_CODECS_SCREEN");
        Intent codecs = shadowOf(host).getNextStartedActivity();
        assertEquals(CodecsActivity.class.getName(), codecs.getComponent().getClassName());
        assertEquals("VIDEO", codecs.getStringExtra("media_type"));
        click(audio, "AUDIO_CONFIG_SCREEN");
        assertEquals(AudioConfigurationSettings.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        click(fragment.getPreferenceScreen(), "ABOUT_SCREEN");
        Intent started = shadowOf(host).getNextStartedActivity();
        AboutActivty about = Robolectric.buildActivity(AboutActivty.class, started).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    /** The settings in an activity, as the main screen shows them. */
    public static SettingsFragment showSettings() {
        ActionBarActivity host = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        SettingsFragment settings = new SettingsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** Taps the entry with this key in the screen's list. */
    public static void click(PreferenceScreen screen, String key) {
        ListAdapter entries = screen.getRootAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            if (key.equals(((Preference) entries.getItem(i)).getKey())) {
                screen.onItemClick(null, null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        assertTrue("no entry " + key, false);
    }
}
