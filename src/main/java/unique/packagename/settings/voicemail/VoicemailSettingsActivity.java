/*
 * Hosts the voicemail settings fragment and decides on back or up whether to save. It compares the
 * checkbox and email field with the values the load task stored on the fragment. It starts a save
 * task when they differ, and otherwise finishes at once.
 */
package unique.packagename.settings.voicemail;

import android.annotation.SuppressLint;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import java.util.List;

import unique.packagename.BaseFrameActivity;

/**
 * Activity to change Voicemail Settings
 */
@SuppressLint("NewApi")
public class VoicemailSettingsActivity extends BaseFrameActivity {
    @Override
    public final Fragment createFragment() {
        return new VoicemailSettingsFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up follows the same save-or-finish path as back.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // When no VoicemailSettingsFragment is in the list, the loop ends and back does nothing.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        // using for instead of if to just pop out of loop once we find fragment
        for (Fragment fragment : fragments) {
            if (!(fragment instanceof VoicemailSettingsFragment)) {
                continue;
            }

            VoicemailSettingsFragment vFrag = (VoicemailSettingsFragment) fragment;
            // did the 'enable' state get changed?
            int checkedState;
            // Maps the checkbox onto the server's states, checked as 0 and unchecked as -1,
            // matching the load task.
            checkedState = ((CheckBoxPreference) vFrag.findPreference("voicemail_enabled")).isChecked() ? 0 : -1;

            // did the 'send to email' get changed?
            EditTextPreference emailPref = (EditTextPreference) vFrag.findPreference("voicemail_send_email_to");

            boolean changed;
            // Example: a loaded state 0 with the box unchecked gives -1, which counts as a change.
            // A loaded state other than 0 or -1 always counts as changed. The email is compared
            // only when enabled, so editing it while disabled is not saved.
            changed = vFrag.enabledState != checkedState;
            if (!changed) {
                changed = (checkedState == 0 && !emailPref.getText().equals(vFrag.email));
            }

            if (changed) {
                // The save task finishes the activity itself, either on success or after its error
                // dialog.
                new SaveVoicemailTask(vFrag).execute(new SaveVoicemailAction(vFrag, checkedState, emailPref.getText()));
            } else {
                vFrag.getActivity().finish();
            }

            break;
        }
    }
}
