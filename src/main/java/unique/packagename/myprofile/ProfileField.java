package unique.packagename.myprofile;

import com.jalvatra.settings.AccountSettings;
import com.jalvatra.settings.SettingType;

/**
 * Profile setting keys. getKey returns the key, getDefaultValue the default value as text, and
 * getType the value type.
 */
public enum ProfileField implements AccountSettings 
{
	LOGIN, FIRST_NAME, LAST_NAME, EMAIL, PHONE, COUNTRY_ISO, PREFIX(0L), CITY, TIME_ZONE, AVATAR_TIMESTAMP(0L),
	PRESENCE_STATUS(2L), PRESENCE_TEXT;

	private String defaultValue = "";
	private int valueType = SettingType.STRING;
	
	ProfileField()
	{
	}
	
	/**
	 * Numeric fields keep their default as text, e.g. PRESENCE_STATUS(2L) gives "2" with type
	 * INTEGER.
	 */
	ProfileField(long defaultValue)
	{
		this.defaultValue = Long.toString(defaultValue);
		this.valueType = SettingType.INTEGER;
	}

	@Override
	public final String getKey()
	{
		return name();
	}

	@Override
	public final String getDefaultValue()
	{
		return defaultValue;
	}

	@Override
	public final int getType()
	{
		return valueType;
	}
}
