package unique.packagename.settings.preference;

import android.content.Context;
import android.preference.EditTextPreference;

/**
 * Stores the text field's value as an int, so the same key can be read with getInt.
 */
public final class IntegerEditTextPreference extends EditTextPreference {

    public IntegerEditTextPreference(Context context) {
        super(context);
    }
    
    /**
     * The default argument is ignored, and an unset key shows as "-1".
     */
    @Override
    protected final String getPersistedString(String defaultReturnValue) {
        return String.valueOf(getPersistedInt(-1));
    }
    
    /**
     * Empty or non-numeric text throws NumberFormatException from Integer.valueOf.
     */
    @Override
    protected final boolean persistString(String value) {
        return persistInt(Integer.valueOf(value));
    }
    
}
