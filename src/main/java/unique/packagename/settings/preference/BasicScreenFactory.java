package unique.packagename.settings.preference;

import android.media.RingtoneManager;

import joinexpress.app.R;

import unique.packagename.settings.SettingKey;
import unique.packagename.settings.SettingsKey;

/**
 * Builds the main settings tree. The order of the addChild calls is the order shown on screen.
 */
public final class BasicScreenFactory implements ScreenFactory {

    @Override
    public final ScreenItem getScreen() {
        // Only the root uses SettingKey. Every other node here uses SettingsKey.
        ScreenItem root = new ScreenItem(SettingKey.ROOT, R.string.setting_mode_basic);
        // Screens added with no children render as empty screens. What they open depends on the
        // click listener that ScreenBuilder sets on them.
        root.addChild(new ScreenItem(SettingsKey.SIP_SCREEN, R.string.settings_screen_sip));
        ScreenItem audio = new ScreenItem(SettingsKey.AUDIO_SCREEN, R.string.settings_screen_audio);
        // Children can be added before audio is attached to root, because the tree is only walked
        // in ScreenBuilder.build.
        audio.addChild(new RingtoneItem(SettingsKey.RINGTONE, RingtoneManager.TYPE_RINGTONE, R.string.settings_key_ringtone,
                R.string.settings_key_ringtone_summary));
        audio.addChild(new RingtoneItem(SettingsKey.RINGTONE_SMS, RingtoneManager.TYPE_NOTIFICATION, R.string.settings_sms_key_ringtone,
                R.string.settings_sms_key_ringtone_summary));
        audio.addChild(new CheckBoxItem(SettingsKey.KEYTONES, R.string.settings_key_keytones,
                R.string.settings_key_keytones_summary));
        audio.addChild(new CheckBoxItem(SettingsKey.VIBRATION, R.string.settings_key_vibration,
                R.string.settings_key_vibration_summary));
        audio.addChild(new ScreenItem(SettingsKey.AUDIO_CODECS_SCREEN, R.string.settings_key_audio_codecs));
        audio.addChild(new ScreenItem(SettingsKey.VIDEO_CODECS_SCREEN, R.string.settings_key_video_codecs));
        audio.addChild(new ScreenItem(SettingsKey.AUDIO_CONFIG_SCREEN, R.string.audio_configuration));
        root.addChild(audio);
        ScreenItem system = new ScreenItem(SettingsKey.SYSTEM_SCREEN, R.string.settings_screen_system);
        // ListItem always uses the native call arrays and title, whatever key is passed.
        system.addChild(new ListItem(SettingsKey.NATIVE_CALL_MODE));
        system.addChild(new CheckBoxItem(SettingsKey.NATIVE_CALLLOG, R.string.settings_key_native_calllog,
                R.string.settings_key_native_calllog_summary));
        system.addChild(new CheckBoxItem(SettingsKey.SERVICE_AUTO_START, R.string.settings_key_service_auto_start,
                R.string.settings_key_service_auto_start_summary));
        root.addChild(system);
        root.addChild(new EditTextItem(SettingsKey.VOICEMAIL_NUMBER, R.string.settings_key_voicemail_number,
                R.string.settings_key_voicemail_number_summary));
        root.addChild(new ScreenItem(SettingsKey.VOICEMAIL_SCREEN, R.string.voicemail_settings));
        root.addChild(new ScreenItem(SettingsKey.ABOUT_SCREEN, R.string.main_menu_label_about));
        // The one-argument constructor supplies the sign-out title and summary.
        root.addChild(new ScreenItem(SettingsKey.LOGOUT_SCREEN));
        return root;
    }

}
