package unique.packagename.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvatra.config.ProfileHolder;
import com.jalvatra.settings.SettingsSource;

import joinexpress.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import unique.packagename.avatar.AvatarPickerDialog;
import unique.packagename.http.StandInsTestBase;

/**
 * The profile screen fetches the profile from the stand-in server, and Accept saves the edits there;
 * the avatar picked for it is kept in the cache under the account's number.
 */
public class MyProfileEditTest extends StandInsTestBase {
    private ActivityController<MyProfileEditActivity> controller;
    private MyProfileEditActivity screen;
    private MyProfileEditFragment profile;

    @Before
    public void installProfile() {
        ProfileHolder.settings = new ProfileSettings(app);
    }

    @Test
    public void theProfileIsFetchedEditedAndSaved() {
        open("blue-sky-42");
        assertEquals("Ada", profile.firstNameField.getText().toString());
        assertEquals("London", profile.cityField.getText().toString());
        assertEquals("GB", profile.countryAdapter.getCountryIso(profile.countrySpinner.getSelectedItemPosition()));

        profile.cityField.setText("Paris");
        profile.countrySpinner.setSelection(profile.countryAdapter.getPositionForIso("FR"));
        accept();
        assertTrue(screen.isFinishing());
        assertEquals("Paris", ProfileHolder.settings.getCity());
        assertEquals(33, app.getSharedPreferences("myProfile", 0).getInt("PREFIX", 0));

        // Fetched again with nothing stored here, the profile comes from what the server kept.
        ProfileHolder.settings.clear();
        open("blue-sky-42");
        assertEquals("Paris", profile.cityField.getText().toString());
        assertEquals("FR", ProfileHolder.settings.getCountryIso());
    }

    @Test
    public void aNewPhotoIsStoredAndTheUpdateIsSentForTheAvatarAlone() {
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        open("blue-sky-42");
        profile.getView().findViewById(R.id.myprofile_avatar).performClick();
        idle();
        AvatarPickerDialog picker = (AvatarPickerDialog) screen.getSupportFragmentManager().findFragmentByTag("dialog_picker");
        ListView options = (ListView) picker.getView().findViewById(android.R.id.list);
        options.performItemClick(null, 0, options.getAdapter().getItemId(0));

        ShadowActivity host = shadowOf(screen);
        Intent camera = host.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        host.receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = host.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        host.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        accept();
        assertTrue(screen.isFinishing());
        assertTrue(new File(app.getCacheDir(), "1001.jpg").length() > 0);

        open("blue-sky-42");
        assertTrue(((ImageView) profile.getView().findViewById(R.id.myprofile_avatar)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void afterAFailedFetchAndARotationBackClosesTheScreen() {
        open("wrong");
        assertEquals("", profile.firstNameField.getText().toString());

        controller.recreate();
        idle();
        screen = controller.get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theDiscardQuestionSurvivesATurnAndYesClosesTheScreen() {
        open("blue-sky-42");
        profile.cityField.setText("Paris");
        screen.onBackPressed();
        idle();

        controller.recreate();
        idle();
        screen = controller.get();
        profile = (MyProfileEditFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        DialogFragment question = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag("yesNoDialog");
        ((AlertDialog) question.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterAFailedFetchAnEditIsAcceptedAndTheScreenCloses() {
        open("wrong");
        assertNull(profile.countryAdapter);

        profile.cityField.setText("Paris");
        accept();
        assertTrue(screen.isFinishing());
        assertEquals("Paris", ProfileHolder.settings.getCity());
    }

    private void open(String password) {
        SettingsSource account = accounts.getSettings(accounts.hasAccounts()
                ? accounts.getDefaultAccount() : accounts.createAccount(true)).edit();
        account.setUserName("1001");
        account.setPassword(password);
        account.commit();
        controller = Robolectric.buildActivity(MyProfileEditActivity.class).setup();
        idle();
        screen = controller.get();
        profile = (MyProfileEditFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertNotNull(profile);
    }

    private void accept() {
        shadowOf(screen).clickMenuItem(R.id.accept);
        idle();
    }

    /**
     * The media store's file scan, which Android runs when an app of this target SDK gives the
     * camera a file to write: it hands back a content URI for the file.
     */
    public static final class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build());
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
