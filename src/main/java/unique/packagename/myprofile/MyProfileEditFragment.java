/*
 * Profile edit form. The view loads the cached avatar and starts a profile fetch. Accept validates
 * the email, writes every field to the profile settings, saves a changed avatar and sends a
 * profile update request. The avatar is changed through a chain of activity results keyed by
 * request code: 1 comes from the picker dialog, 4 from the gallery, 3023 from the camera and 3021
 * from the crop step, and both the gallery and the camera lead into a crop. The avatar view's tag
 * ("ADD" or "REMOVE") and avatarBitmap carry the result to hasChanges and to the accept handler.
 */
package unique.packagename.myprofile;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.config.ProfileHolder;
import com.jalvatra.config.SettingsEditor;
import com.jalvatra.config.SettingsProvider;
import com.jalvatra.util.DeviceUtils;
import com.jalvatra.util.StringUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import joinexpress.app.R;

import unique.packagename.ContactHost;
import unique.packagename.avatar.CachePathProvider;
import unique.packagename.widget.adapter.CountryAdapter;

/**
 * The Class MyProfileEditFragment.
 */
public final class MyProfileEditFragment extends Fragment {

    /** The Constant cameraDir. */
    private static final File cameraDir =
            new File(Environment.getExternalStorageDirectory() +
                    "/DCIM/Camera");

    /** The first name field. */
    EditText firstNameField;

    /** The last name field. */
    EditText lastNameField;

    /** The email field. */
    EditText emailField;

    /** The phone field. */
    EditText phoneField;

    /** The country spinner. */
    Spinner countrySpinner;

    /** The city field. */
    EditText cityField;

    /** The image file. */
    private File imageFile;

    /** The avatar bitmap. */
    private Bitmap avatarBitmap;

    /** The avatar view. */
    private ImageView avatarView;

    /** The pending uri. */
    private Uri pendingUri;

    /** The host. */
    private ContactHost host;

    /** The country adapter. */
    CountryAdapter countryAdapter;

    /**
     * Fills the country spinner and selects the given country, or the SIM
     * country when an empty one is given.
     * 
     * @param countryIso
     *            the country iso
     */
    void setupCountrySpinner(String countryIso) {
        countryAdapter = new CountryAdapter(getActivity());
        countrySpinner.setAdapter(countryAdapter);
        FragmentActivity activity = getActivity();
        TelephonyManager telephonyManager = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only the exact empty string falls back to the SIM country, upper-cased, so "de" becomes
        // "DE". A null iso is passed on unchanged to the position lookup.
        String selectedIso = "".equals(countryIso)
                ? telephonyManager.getSimCountryIso().toUpperCase()
                : countryIso;
        countrySpinner.setSelection(
                countryAdapter.getPositionForIso(selectedIso));
    }

    /**
     * Adds the account to the system account manager.
     * 
     * @param name
     *            the account name
     * @param password
     *            the password
     */
    void addAccount(String name, String password) {
        String accountType = getText(R.string.account_type).toString();
        Account account = new Account(name, accountType);
        // The account type is read from a string resource, and the account is created with no user
        // data bundle.
        AccountManager.get(getActivity()).addAccountExplicitly(account,
                password, null);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_profile_edit, null);

        firstNameField = (EditText) view
                .findViewById(R.id.myprofile_first_name);
        lastNameField = (EditText) view
                .findViewById(R.id.myprofile_last_name);
        emailField = (EditText) view.findViewById(R.id.myprofile_email);
        phoneField = (EditText) view.findViewById(R.id.myprofile_phone);
        countrySpinner = (Spinner) view
                .findViewById(R.id.myprofile_country);
        cityField = (EditText) view.findViewById(R.id.myprofile_city);
        avatarView = (ImageView) view.findViewById(R.id.myprofile_avatar);

        CachePathProvider avatarManager = new CachePathProvider(
                getActivity());

        Bitmap avatarImg = null;

        // The avatar file name is the default account's number plus ".jpg" in the cache path; for
        // example, number 123 gives "<cache>123.jpg". The accept handler writes to the same name.
        // Without an account, or without that file, or when decoding fails, the layout's own image
        // stays.
        SipAccount account = AccountManagerLocator.getManager().getDefaultAccount();
        
        if (account != null) {
        	String avatarNumber = account.getNumber();
        	File avatarFile = new File(avatarManager.getCachePath()
                + avatarNumber + ".jpg");
        	
        	if (avatarFile.exists()) {
        		avatarImg = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
        	}
        }

        if (avatarImg != null) {
            avatarView.setImageBitmap(avatarImg);
        }

        // A click opens the picker dialog, whose choice comes back to onActivityResult under
        // request code 1.
        avatarView.setOnClickListener(new AvatarClickListener(this));

        ProfileFetchCallback callback = new ProfileFetchCallback(this);
        // The fetch starts on every view creation, including after recreation. Its callback holds
        // this fragment.
        callback.execute(new ProfileFetchRequest(this));
        return view;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity must implement ContactHost; any other activity makes attaching
            // fail with a ClassCastException carrying the activity's name.
            host = (ContactHost) activity;
        } catch (ClassCastException exception) {
            throw new ClassCastException(activity.toString()
                    + " must implement IInnerActivityHandler");
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // The host is set in onAttach, which runs before this point, so it can be used for the
        // title and colour here.
        host.setActionBarTitle(getString(
                R.string.myprofile_edit_title));
        host.setActionBarColor(R.color.action_bar);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu,
            MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.accept_cancel, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // When nothing changed, every menu item just finishes the activity. When something
        // changed, accept validates and saves, and any other item goes through confirmDiscard,
        // which shows the confirmation dialog because changes exist.
        if (hasChanges()) {
            switch (item.getItemId()) {
                case R.id.accept:
                    boolean valid = true;
                    String email = emailField.getText().toString();
                    // An empty email is allowed; a non-empty email only needs to contain "@". For
                    // example, "ab" sets an error on the field, focuses it and saves nothing,
                    // while "a@b" passes.
                    if (!TextUtils.isEmpty(email)
                            && !email.contains("@")) {
                        emailField.setError(getString(
                                R.string.error_invalid_email));
                        emailField.requestFocus();
                        valid = false;
                    }
                    if (valid) {
                        // All fields go into one editor and are committed together before the
                        // avatar is written and the update request is sent.
                        SettingsEditor settingsEditor =
                                ProfileHolder.settings.getEditor();
                        settingsEditor.putFirstName(
                                firstNameField.getText().toString());
                        settingsEditor.putLastName(
                                lastNameField.getText().toString());
                        settingsEditor.putEmail(
                                emailField.getText().toString());
                        settingsEditor.putPhone(
                                phoneField.getText().toString());
                        // The country is written only when the country list exists; the iso and
                        // the dial code are both taken from the same selected position.
                        if (countryAdapter != null) {
                            settingsEditor.putCountryIso(
                                    countryAdapter.getCountryIso(
                                            countrySpinner
                                                    .getSelectedItemPosition()));
                            settingsEditor.putCode(countryAdapter
                                    .getCountryCode(
                                            countrySpinner
                                                    .getSelectedItemPosition()));
                        }
                        settingsEditor.putLocation(
                                cityField.getText().toString());
                        settingsEditor.commit();
                        ProfileUpdateCallback callback
                            = new ProfileUpdateCallback(this);

                        // A non-null tag ("ADD" or "REMOVE") means the avatar changed. That branch
                        // writes the bitmap to the cache as JPEG at quality 100. The update
                        // request runs either way.
                        if (avatarView.getTag() != null) {
                        	CachePathProvider cachePathProvider = new CachePathProvider(getActivity());
                        	Bitmap bitmap = avatarBitmap;
                        	// Needs a default account here, since its number names the cache file
                        	// that onCreateView reads back.
                        	String avatarNumber = AccountManagerLocator.getManager().getDefaultAccount().getNumber();
                        	FileOutputStream output = null;
                        	try {
	                			output = new FileOutputStream(
	                			        cachePathProvider.getCachePath()+ avatarNumber + ".jpg");
	                			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
	                		} catch (Exception e) {
	                			Log.e("AvatarManager", 
	                        					"", e);
	                		} finally {
	                			// The stream is closed in finally even when compressing fails;
	                			// errors from the write and from closing are only logged, and the
	                			// update request is still sent.
	                			if (output != null) {
	                				try {
	                					output.close();
	                				} catch (IOException e) {
	                					Log.e("AvatarManager", "", e);
	                				}
	                			}
	                		}
                        	CachePathProvider.flush();
                        }
                        callback.execute(new ProfileUpdateRequest(
                                this));
                    }
                    break;
                default:
                    confirmDiscard();
                    break;
            }
        } else {
            getActivity().finish();
        }
        // Returns true for every item, so the activity never also handles a menu item shown by
        // this fragment.
        return true;
    }

    /**
     * Checks for changes.
     * 
     * @return true, if successful
     */
    private boolean hasChanges() {
        SettingsProvider provider = ProfileHolder.settings;
        // Each field is compared to the stored value with equals, so a null stored value always
        // counts as changed. Without a country list (the fetch failed) the country is unchanged.
        boolean changed = !(firstNameField.getText().toString()
                .equals(provider.getFirstName())
                && lastNameField.getText().toString()
                        .equals(provider.getLastName())
                && emailField.getText().toString()
                        .equals(provider.getEmail())
                && phoneField.getText().toString()
                        .equals(provider.getPhone())
                && (countryAdapter == null || countryAdapter.getCountryIso(
                        countrySpinner.getSelectedItemPosition())
                        .equals(provider.getCountryIso()))
                && cityField.getText().toString()
                        .equals(provider.getCity()));
        // Any avatar change counts as a change even when every text field matches the stored
        // values.
        if (avatarView.getTag() != null) {
            changed = true;
        }
        return changed;
    }

    /**
     * Confirm discard.
     */
    final void confirmDiscard() {
        // The dialog goes on the child fragment manager, which ties it to this fragment; without
        // changes the activity finishes at once.
        if (hasChanges()) {
            android.support.v4.app.FragmentManager fragmentManager =
                    getChildFragmentManager();
            CancelEditDialogFragment yesNoFragment =
                    new CancelEditDialogFragment(this);
            yesNoFragment.show(fragmentManager, "yesNoDialog");
        } else {
            getActivity().finish();
        }
    }

    /**
     * Builds the crop intent.
     * 
     * @param data
     *            the data
     * @return the intent
     */
    private static Intent buildCropIntent(Uri data) {
        // Asks the crop activity for a square 1:1 crop scaled to 200 by 200 and, through
        // "return-data", for the bitmap in the "data" extra read under request code 3021.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        return intent;
    }

    @Override
    public final void onActivityResult(int requestCode,
            int resultCode, Intent data) {

        // Results that are not RESULT_OK, such as a cancelled pick or crop, are ignored for every
        // request code.
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = null;
            Uri contentUri = null;

            switch (requestCode) {
            case 1:
                // pick_mode 1 opens the gallery, 2 opens the camera and 3 removes the avatar. A
                // missing extra reads as 0 and matches no case, so nothing happens.
                int requestId = data.getIntExtra("pick_mode", 0);
                switch (requestId) {
                case 1:
                    Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    intent = new Intent(Intent.ACTION_PICK, images);
                    intent.setType("image/*");
                    try {
                        // The local-only extra is added only from SDK 11 up.
                        if (DeviceUtils.getSdkVersion() >= 11) {
                            intent.putExtra(
                                    "android.intent.extra.LOCAL_ONLY",
                                    true);
                        }
                        // The chooser's result comes back under request code 4.
                        startActivityForResult(
                                Intent.createChooser(intent,
                                        "Complete action using"),
                                4);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    try {
                        intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE, null);
                        cameraDir.mkdirs();
                        // The photo name is built from the current time using the pattern
                        // 'IMG'_yyyyMMdd_HHmmss with ".jpg" appended. The file is kept in
                        // imageFile because the camera result under 3023 is cropped from that
                        // field rather than from the returned intent.
                        imageFile = new File(cameraDir,
                                new SimpleDateFormat(
                                        "'IMG'_yyyyMMdd_HHmmss")
                                        .format(new Date(System
                                                .currentTimeMillis()))
                                + ".jpg");
                        Uri capturedfileUri = Uri.fromFile(imageFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                capturedfileUri);
                        startActivityForResult(intent, 3023);
                    } catch (ActivityNotFoundException noCamera) {
                        Toast.makeText(getActivity(),
                                R.string.myprofile_photo_not_found,
                                Toast.LENGTH_LONG).show();
                    }
                    break;

                case 3:
                    // Removal shows the default image, clears avatarBitmap and marks the tag
                    // "REMOVE", so hasChanges reports a change.
                    avatarView
                            .setImageResource(R.drawable.default_avatar);
                    avatarView
                            .setBackgroundResource(R.color.main_color_contacts);
                    avatarView.setTag("REMOVE");
                    avatarBitmap = null;
                    break;
                }
                break;

            case 3023:
                cropImageFile(imageFile);
                break;

            case 4:
                contentUri = data.getData();
                String[] CONTENT = { MediaStore.MediaColumns.DATA };
                Cursor cursor = getActivity().managedQuery(
                        contentUri, CONTENT, null, null, null);
                getActivity().startManagingCursor(cursor);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                cursor.moveToFirst();
                String imagePath = cursor.getString(column_index);
                if (imagePath != null && !imagePath.startsWith("file://")) {
                    imagePath = "file://" + imagePath;
                }
                pendingUri = imagePath != null ? Uri.parse(imagePath) : contentUri;

                if (!StringUtils2.isEmpty(pendingUri.toString())) {
                    pendingUri = data.getData();
                    try {
                        Uri imgUri = pendingUri;
                        try {
                            // The image is scanned and then cropped under 3021. A failure to start
                            // the crop is logged and shown as a "photo not found" toast.
                            MediaScannerConnection.scanFile(
                                    getActivity(),
                                    new String[] { imgUri.getPath() },
                                    new String[] { null }, null);

                            intent = buildCropIntent(imgUri);
                            startActivityForResult(intent, 3021);
                        } catch (Exception activityNotFound) {
                            Log.e("MyProfileEditFragment", "Cannot crop image",
                                    activityNotFound);
                            Toast.makeText(getActivity(),
                                    R.string.myprofile_photo_not_found,
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("MyProfileEditFragment", "", e);
                    }
                }
                break;

            case 3021:
                // The cropped bitmap is looked for in three places, in this order: the "data"
                // parcelable extra, then the bitmap at the result's data URI, then a "data" string
                // extra holding a file URI. A file URI starts another crop, which returns under
                // 3021 again.
                Bitmap photo = data.getParcelableExtra("data");

                Bitmap bitmapPhoto = null;
                if (photo == null) {
                    try {
                        bitmapPhoto = MediaStore.Images.Media
                                .getBitmap(getActivity().getContentResolver(),
                                        data.getData());
                    } catch (Exception e) {
                        Log.e("MyProfileEditFragment", "", e);
                    }
                }

                if (photo == null && bitmapPhoto == null) {
                    try {
                        Uri uri = Uri.parse(data
                                .getStringExtra("data"));
                        String path = uri.getPath();

                        File imgFile = new File(path);

                        cropImageFile(imgFile);
                    } catch (Exception e) {
                        Log.e("MyProfileEditFragment", "", e);
                    }
                } else {
                    // The bitmap loaded from the URI is used when no parcelable was returned. It
                    // is shown, the tag is set to "ADD", and it is kept in avatarBitmap for the
                    // accept handler to write.
                    if (photo == null) {
                        photo = bitmapPhoto;
                    }

                    if (photo != null) {
                        avatarView.setImageBitmap(photo);
                        avatarView.setTag("ADD");
                    }
                    avatarBitmap = photo;
                }
                break;

            default:
                break;
            }
        }

    }

    /**
     * Scans the file so the media store knows about it, then starts a crop on its file URI under
     * 3021. Any exception, including a missing crop activity, is logged and shown as a toast.
     */
    private void cropImageFile(File imgFile) {
        try {
            MediaScannerConnection.scanFile(getActivity(),
                    new String[] { imgFile.getAbsolutePath() },
                    new String[] { null }, null);

            Uri imgUri = Uri.fromFile(imgFile);

            Intent intent = buildCropIntent(imgUri);

            startActivityForResult(intent, 3021);
        } catch (Exception activityNotFound) {
            Log.e("MyProfileEditFragment", "Cannot crop image", activityNotFound);
            Toast.makeText(getActivity(),
                    R.string.myprofile_photo_not_found,
                    Toast.LENGTH_LONG).show();
        }

    }
}
