/*
 * Builds a preference screen in code for tuning the cached per-device audio configuration while
 * the app runs. Each control starts from the matching field of AudioDeviceConfigs.getCurrent(),
 * shown as a string. Its change listener parses the choice and writes it straight back into that
 * same object, so every later reader of getCurrent sees the edit. The hack checkboxes sit on a
 * nested screen built by createHacksPreference.
 */
package com.jalvatra.media.audio;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

public class AudioConfigurationSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PreferenceScreen screen = this.getPreferenceManager().createPreferenceScreen(this);
        this.setPreferenceScreen(screen);
        PreferenceCategory category = new PreferenceCategory(this);
        category.setKey("key_device_audio_configuration");
        category.setTitle("Device Audio Configuration");
        screen.addPreference(category);
        ListPreference modePreference = new ListPreference(this);
        String[] modeEntries = new String[]{"Auto", "MODE_IN_CALL", "MODE_NORMAL"};
        // Values line up with the entries by index: Auto is -1, which getAudioMode resolves by
        // detection, while 2 and 0 match AudioManager.MODE_IN_CALL and MODE_NORMAL.
        String[] modeValues = new String[]{"-1", "2", "0"};
        modePreference.setKey("key_audio_modes");
        modePreference.setTitle("Audio mode");
        modePreference.setEntries(modeEntries);
        modePreference.setEntryValues(modeValues);
        // The stored int is turned into a string so it can match one of the entry values; with the
        // default mode of -1 the list shows Auto.
        modePreference.setValue(String.valueOf(AudioDeviceConfigs.getCurrent().mode));
        modePreference.setOnPreferenceChangeListener(new AudioModePreferenceListener(this));
        category.addPreference(modePreference);
        ListPreference openSlPreference = new ListPreference(this);
        String[] openSlEntries = new String[]{"Use if available", "Force use", "Dont use"};
        // 1, 2 and 0 are the openSlMode codes that detectAudioMode checks: 1 counts only when the
        // SDK level is at least 9, and 2 always counts.
        String[] openSlValues = new String[]{"1", "2", "0"};
        openSlPreference.setKey("key_opensl");
        openSlPreference.setTitle("OpenSL");
        openSlPreference.setEntries(openSlEntries);
        openSlPreference.setEntryValues(openSlValues);
        openSlPreference.setValue(String.valueOf(AudioDeviceConfigs.getCurrent().openSlMode));
        openSlPreference.setOnPreferenceChangeListener(new OpenSlPreferenceListener(this));
        category.addPreference(openSlPreference);
        category.addPreference(this.createHacksPreference());
        ListPreference sourcePreference = new ListPreference(this);
        String[] sourceEntries = new String[]{"Auto", "MIC"};
        // Auto maps to -1, the default audioSource; 0 selects MIC.
        String[] sourceValues = new String[]{"-1", "0"};
        sourcePreference.setKey("key_audio_source");
        sourcePreference.setTitle("Audio source");
        sourcePreference.setEntries(sourceEntries);
        sourcePreference.setEntryValues(sourceValues);
        sourcePreference.setValue(String.valueOf(AudioDeviceConfigs.getCurrent().audioSource));
        sourcePreference.setOnPreferenceChangeListener(new AudioSourcePreferenceListener(this));
        category.addPreference(sourcePreference);
        ListPreference channelPreference = new ListPreference(this);
        String[] channelEntries = new String[]{"Default", "MONO"};
        // A channel of 1, the AudioDeviceConfig default, is shown as MONO.
        String[] channelValues = new String[]{"0", "1"};
        channelPreference.setKey("key_rec_channel");
        channelPreference.setTitle("Rec channel");
        channelPreference.setEntries(channelEntries);
        channelPreference.setEntryValues(channelValues);
        channelPreference.setValue(String.valueOf(AudioDeviceConfigs.getCurrent().channel));
        channelPreference.setOnPreferenceChangeListener(new RecChannelPreferenceListener(this));
        category.addPreference(channelPreference);
        CheckBoxPreference focusPreference = new CheckBoxPreference(this);
        focusPreference.setKey("key_audio_focus");
        focusPreference.setTitle("Audio focus");
        // Checkbox changes deliver a Boolean rather than a String, which
        // AudioFocusPreferenceListener unboxes.
        focusPreference.setChecked(AudioDeviceConfigs.getCurrent().audioFocus);
        focusPreference.setOnPreferenceChangeListener(new AudioFocusPreferenceListener(this));
        category.addPreference(focusPreference);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }

    // Each hack is a checkbox whose summary holds its bit value.
    private Preference createHacksPreference() {
        PreferenceScreen hacksScreen = this.getPreferenceManager().createPreferenceScreen(this);
        String[] titles = new String[]{"HACK_SGS", "HACK_TONE", "HACK_SPEAKER"};
        // Each value is a single bit, so several hacks combine by OR in AudioDeviceConfig. Each
        // string is both shown as the summary and parsed back by HackPreferenceListener, so the
        // summary must stay a plain integer.
        String[] values = new String[]{"1", "2", "4"};
        hacksScreen.setKey("key_hacks_screen");
        hacksScreen.setTitle("Hacks");

        // The bound 3 matches the length of both arrays and must change with them.
        for (int index = 0; index < 3; ++index) {
            String title = titles[index];
            String value = values[index];
            CheckBoxPreference hackPreference = new CheckBoxPreference(this);
            hackPreference.setTitle(title);
            hackPreference.setSummary(value);
            // A box starts checked when its bit is set; for example, with hacks at 4 only the
            // third box (value 4) starts checked.
            hackPreference.setChecked(AudioDeviceConfigs.getCurrent().hasHack(Integer.parseInt(value)));
            hackPreference.setOnPreferenceChangeListener(new HackPreferenceListener(this));
            hacksScreen.addPreference(hackPreference);
        }

        return hacksScreen;
    }
}
