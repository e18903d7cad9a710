/*
 * Shows the voicemail preferences and fills the email summary from shared preferences at once.
 * When the view exists it starts a server read, and the load task then sets the checkbox and the
 * email. It also sets the enabledState and email fields that the activity compares against on
 * back. The record-greetings entry starts a call screen rather than storing a value.
 */
package unique.packagename.settings.voicemail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import joinexpress.app.R;

import unique.packagename.call.CallActivity;

/**
 * Manages settings related to Voicemail. User is allowed to turn off
 * Voicemail. 'voicemail_record_greetings' spins up a 'call'
 */
@SuppressLint("NewApi")
public final class VoicemailSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
    /**
     * One stateless listener shared by every instance.
     */
    private static Preference.OnPreferenceChangeListener summaryListener = new SummaryUpdateListener();
    /**
     * current enabled state for voicemail
     */
    int enabledState;
    /**
     * the current destination email
     */
    String email;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View retval = inflater.inflate(R.layout.preference_list_content, null);

        addPreferencesFromResource(R.xml.pref_voicemail);
        getPreferenceScreen().findPreference("voicemail_record_greetings").setOnPreferenceClickListener(this);

        Preference emailPref = findPreference("voicemail_send_email_to");
        emailPref.setOnPreferenceChangeListener(summaryListener);

        // Calls the listener directly with the stored value, or an empty string, so the summary is
        // set before the user edits anything.
        summaryListener.onPreferenceChange(emailPref, PreferenceManager.getDefaultSharedPreferences(emailPref.getContext()).getString(emailPref.getKey(), ""));

        return retval;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reading starts only once the view exists, since the task fills in these preferences;
        // enabledState stays 0 until the reply arrives.
        new LoadVoicemailTask(this).execute(new VoicemailAction(this));
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        boolean result = false;
        // Returns true only for the greetings entry, marking that click as handled.
        if ("voicemail_record_greetings".equals(preference.getKey())) {
            getActivity().startActivity(CallActivity.createContactIntent(getActivity(), null, "", getActivity().getString(R.string.call_voicemail_display_number)));
            result = true;
        }

        return result;
    }
}
