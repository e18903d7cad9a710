package unique.packagename.settings.preference;

import android.content.Context;
import android.preference.ListPreference;

/**
 * List preference whose entry values are stored as ints rather than strings.
 */
public final class IntegerListPreference extends ListPreference {

    public IntegerListPreference(Context context) {
        super(context);
    }
    
    /**
     * An unset key yields "-1", which matches no entry unless the values include it.
     */
    @Override
    protected final String getPersistedString(String defaultReturnValue) {
        return String.valueOf(getPersistedInt(-1));
    }
    
    /**
     * Every entry value must parse as an int, or selecting it throws.
     */
    @Override
    protected final boolean persistString(String value) {
        return persistInt(Integer.valueOf(value));
    }

}
