package unique.packagename.settings;

import com.jalvatra.settings.AccountSettings;
import com.jalvatra.settings.ConfigType;
import com.jalvatra.settings.SecurityType;
import com.jalvatra.settings.SettingType;

/**
 * Stored keys are the constant names, so renaming a constant orphans its saved value. The
 * constructor chosen sets the type: int, boolean, or string.
 */
public enum SettingKey implements AccountSettings {
    ROOT, USER_NAME, PASSWORD, AUTH_USER_NAME, DISPLAY_NAME,
    /**
     * Constants with no argument are STRING keys whose default reads as an empty string.
     */
    SIP_SERVER(""), SIP_PORT(5060),
    TRANSPORT(ConfigType.UDP - 1), REG_TIMEOUT(600), PUBLISH_ENABLED(false), RTP_INITIAL_PORT(4000),
    ADVANCED, ERROR_REPORTS_INFO, VSL_LAST_SUCCESSFULL_CON,
    MWI_ENABLED(true), KEEP_ALIVE_ENABLED(true), SIP_PRESENCE(2), SIP_PRESENCE_STATUS, OUTBOUND_PROXY,
    ENABLED_QOS(false), NETWORK_TRAVEL, STUN_USE(false), STUN_MODE(1), ENABLED_ICE(false),
    TURN_DETAILS, ENABLED_TURN(false), TURN_SERVER(""), TURN_REALM(""), TURN_USERNAME(""), TURN_PASSWORD(""),
    CONNECTION, CONTACT_REWRITE(false), VIA_REWRITE(false), DEFAULT_CALL(0), VOICEMAIL,
    SECURITY_TRANSPORT(SecurityType.NONE-1), MESSAGE_TYPE(0), DTMF_MODE(0),
    WAS_REGISTERED(false), AUTOANSWER_AUDIO(false), AUTOANSWER_VIDEO(false);
    
    private String value;
    private int type = SettingType.STRING;
    
    private SettingKey() {}
    
    private SettingKey(String value) {
        this.value = value;
    }
    
    private SettingKey(int value) {
        this.value = Integer.toString(value);
        this.type = SettingType.INTEGER;
    }
    
    private SettingKey(boolean value) {
        this.value = Boolean.toString(value);
        this.type = SettingType.BOOLEAN;
    }

    /**
     * The preference key: the constant's name.
     */
    @Override
    public final String getKey() {
        return name();
    }

    /**
     * The default value as text, for example "600" for REG_TIMEOUT and "" when no
     * default was given.
     */
    @Override
    public final String getDefaultValue() {
        return value != null ? value : "";
    }

    /**
     * The SettingType of the value.
     */
    @Override
    public final int getType() {
        return type;
    }
    
}
