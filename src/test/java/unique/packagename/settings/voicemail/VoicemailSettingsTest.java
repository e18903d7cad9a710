package unique.packagename.settings.voicemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;

import com.jalvatra.config.ProfileHolder;
import com.jalvatra.settings.SettingsSource;

import joinexpress.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import unique.packagename.http.StandInsTestBase;
import unique.packagename.myprofile.ProfileSettings;
import unique.packagename.settings.SettingsFragment;
import unique.packagename.settings.SettingsFragmentTest;

/**
 * The voicemail settings screen loads the account's settings from the stand-in server and saves
 * the changes on Back.
 */
public class VoicemailSettingsTest extends StandInsTestBase {
    private ActivityController<VoicemailSettingsActivity> controller;
    private VoicemailSettingsActivity screen;
    private VoicemailSettingsFragment fragment;

    @Before
    public void signIn() {
        ProfileHolder.settings = new ProfileSettings(app);
        ProfileHolder.settings.getEditor().putEmail("ada@home.example").commit();
    }

    @Test
    public void settingsLoadFromAndSaveToTheServer() {
        // The settings tree's voicemail entry opens the screen.
        SettingsFragment settings = SettingsFragmentTest.showSettings();
        SettingsFragmentTest.click(settings.getPreferenceScreen(), "VOICEMAIL_SCREEN");
        open("blue-sky-42", shadowOf(settings.getActivity()).getNextStartedActivity());

        // Off on the server, with no address there: the profile's email is offered.
        assertFalse(enabled().isChecked());
        assertEquals("ada@home.example", email().getText());

        enabled().setChecked(true);
        email().setText("ada@voicemail.example");
        screen.onBackPressed();
        idle();
        assertTrue(screen.isFinishing());

        open("blue-sky-42", null);
        assertTrue(enabled().isChecked());
        assertEquals("ada@voicemail.example", email().getText());
        assertEquals("ada@voicemail.example", email().getSummary());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndItsOkClosesTheScreen() {
        open("wrong", null);

        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.regstate_server_error), shadowOf(error).getMessage().toString());
        assertFalse(screen.isFinishing());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void turningTheScreenBeforeTheServerAnswersDoesNotCrash() {
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        open("blue-sky-42", null);

        // The screen turns while the first load is still waiting for the server.
        screen = controller.recreate().get();
        pending.forEach(Runnable::run);
        idle();

        fragment = (VoicemailSettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("ada@home.example", email().getText());
        assertFalse(screen.isFinishing());
    }

    private void open(String password, Intent intent) {
        SettingsSource account = accounts.getSettings(accounts.hasAccounts()
                ? accounts.getDefaultAccount() : accounts.createAccount(true)).edit();
        account.setUserName("1001");
        account.setPassword(password);
        account.commit();
        controller = Robolectric.buildActivity(VoicemailSettingsActivity.class, intent).setup();
        screen = controller.get();
        idle();
        fragment = (VoicemailSettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private CheckBoxPreference enabled() {
        return (CheckBoxPreference) fragment.findPreference("voicemail_enabled");
    }

    private EditTextPreference email() {
        return (EditTextPreference) fragment.findPreference("voicemail_send_email_to");
    }
}
