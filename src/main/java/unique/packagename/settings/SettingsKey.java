/*
 * Declares every global settings key with its default, which the preference store and editors
 * address by enum name. Each constant's constructor picks the stored type: no argument or a String
 * gives a STRING default, a boolean gives BOOLEAN stored as "true" or "false", and an int gives
 * INTEGER.
 */
package unique.packagename.settings;

import com.jalvatra.settings.AccountSettings;
import com.jalvatra.settings.SettingType;

public enum SettingsKey implements AccountSettings  {
	/**
	 * Constants without an argument, such as RINGTONE or the screen keys, keep an empty-string
	 * default of type STRING.
	 */
	USER_AGENT(""), SIP_SCREEN, AUDIO_SCREEN, VIDEO_SCREEN, VIDEO_RECORDING_CATEGORY, AUDIO_CODECS_SCREEN, VIDEO_CODECS_SCREEN, SYSTEM_SCREEN, VOICEMAIL_SCREEN, AUDIO_CONFIG_SCREEN, ABOUT_SCREEN, LOGOUT_SCREEN, FIRST_RUN(
			true), IS_RUNNING(false), VSL_LAST_SUCCESSFULL_CON, NATIVE_CALL_MODE(
			1), LOCAL_PORT(0), STUN_SERVER(""), SERVICE_AUTO_START(true), VIDEO_FRONT_CAMERA(
			true), RINGTONE, RINGTONE_SMS, KEYTONES(true), VIBRATION(true), BLUETOOTH(
			false), EC(true), LOG_SENDER_EMAIL, STATUS_BAR_CUSTOM_TEXT, VIDEO_BPS(
			96000), VIDEO_RES(2), VIDEO_FPS(10), VIDEO_ORIENTATION_FIX_FOR_TABLETS(
			false), VIDEO_PREVIEW_HORIZONTAL_FLIP_FIX(false), NATIVE_CALLLOG(
			true), CALL_THRU_ENABLE(true), CALL_THRU_NUMBER, VOICEMAIL_NUMBER, ADVERTISEMENT_URL(
			""), BALANCE_URL("https://balance.example/balance?user=@user@&password=@password@"), APP_CUSTOM_NAME(""), RINGTONE_ON_CALL_STREAM(false), STATUS_NOTIFICATION(true);

	private String value = "";
	private int valueType = SettingType.STRING;

	private SettingsKey() {
	}

	/**
	 * Int defaults are kept as decimal text. For example, VIDEO_BPS gives "96000" with type INTEGER.
	 */
	private SettingsKey(int value) {
		this.value = Integer.toString(value);
		this.valueType = SettingType.INTEGER;
	}

	private SettingsKey(String value) {
		this.value = value;
	}

	private SettingsKey(boolean value) {
		this.value = Boolean.toString(value);
		this.valueType = SettingType.BOOLEAN;
	}

	@Override
	public String getKey() {
		// The key is the constant's name, so renaming a constant loses values already stored under
		// the old name.
		return this.name();
	}

	@Override
	public String getDefaultValue() {
		return this.value;
	}

	@Override
	public int getType() {
		return this.valueType;
	}
}
