/*
 * Applies the voicemail values read from the server to the settings screen once the request
 * completes. An OK result carries the enabled state and the email address as strings. These set
 * the checkbox, the email field and the fragment's stored copies, which are later used to detect
 * changes. Any other status shows a non-cancelable error whose only button closes the activity.
 */
package unique.packagename.settings.voicemail;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;

import com.jalvatra.config.ProfileHolder;

import joinexpress.app.R;

import unique.packagename.http.HttpAction;
import unique.packagename.http.HttpRequestTask;
import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;

/**
 * task to retrieve the response from the voicemail ashx and configure the
 * voicemail ui
 */
final class LoadVoicemailTask extends HttpRequestTask {
    /** associated fragment */
    final VoicemailSettingsFragment fragment;

    /**
     * @param voicemailSettingsFragment fragment whose preferences are filled in
     */
    public LoadVoicemailTask(VoicemailSettingsFragment voicemailSettingsFragment) {
        super(voicemailSettingsFragment.getActivity(), (byte) 0);
        this.fragment = voicemailSettingsFragment;
    }

    @Override
    protected final void dismissAndFinish(HttpResult result) {
        super.dismissAndFinish(result);

        Activity activity = fragment.getActivity();
        // The request may end after the user has left, so nothing touches the preferences when the
        // activity is gone or finishing.
        if (activity != null && !activity.isFinishing()) {

            if (result.getRootStatus() == ResultCode.OK) {
                // Index 0 is the state as text, and parseInt throws on text that is not a number.
                // Example: values {"-1", "NULL"} give state -1, an unchecked box and the default
                // email.
                fragment.enabledState = Integer.parseInt(result.getRootValues()[0]);
                CheckBoxPreference enabled = (CheckBoxPreference) fragment.findPreference("voicemail_enabled");
                // Only -1 and 0 change the checkbox; any other state leaves it as loaded from
                // preferences, while the fragment still stores that state.
                switch (fragment.enabledState) {
                    case -1:
                        enabled.setChecked(false);
                        break;
                    case 0:
                        enabled.setChecked(true);
                        break;
                    default:
                        break;
                }

                // email from the server hold our desired value
                if (result.getRootValues()[1] == null || "NULL".equals(result.getRootValues()[1])) {
                    // no email specified in server; use configured default
                    // email
                    EditTextPreference emailPref = (EditTextPreference) fragment.findPreference("voicemail_send_email_to");
                    // In this branch fragment.email is not set, so it keeps its previous value for
                    // the back-press comparison.
                    String defaultEmail = ProfileHolder.settings.getEmail();
                    emailPref.setText(defaultEmail);
                    emailPref.setSummary(defaultEmail);
                } else {
                    // email has been configured on the server; use it rather
                    // than default
                    fragment.email = result.getRootValues()[1];
                    // The server email is stored on the fragment as the baseline for change
                    // detection, and is also shown as the field's text and summary.
                    EditTextPreference emailPref = (EditTextPreference) fragment.findPreference("voicemail_send_email_to");
                    emailPref.setText(fragment.email);
                    emailPref.setSummary(fragment.email);
                }
            } else {
                // on a server failure, show an error and exit
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.regstate_server_error);
                // With setCancelable(false) only the OK button closes the dialog, and its listener
                // finishes the activity.
                builder.setPositiveButton(android.R.string.ok, new LoadErrorDismissListener(this));
                builder.setCancelable(false);

                builder.create().show();
            }
        }
    }

    @Override
    protected final HttpResult executeActions(HttpAction... actions) {
        // Delegates unchanged to the superclass.
        return super.executeActions(actions);
    }
}
