/*
 * Edits the settings of one SIP account, or of a new one, using the app's default shared
 * preferences as a scratch area. On a first creation the account's settings are copied into those
 * preferences; when there is no account, a stored set of defaults is copied instead. The screen
 * built from them then edits them in place, and each change sets a dirty flag. Accept copies the
 * preferences back into the account's settings source and commits, creating the account first when
 * needed. Any other exit with changes goes through a yes/no dialog, and an exit without changes
 * just finishes the activity.
 */
package unique.packagename.settings.accounts;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.settings.SettingsSource;
import com.jalvatra.util.DeviceUtils2;

import joinexpress.app.R;

import unique.packagename.ContactHost;
import unique.packagename.settings.SettingKey;
import unique.packagename.settings.PreferenceStore;
import unique.packagename.settings.preference.AccountScreenFactory;
import unique.packagename.settings.preference.ScreenBuilder;

/**
 * show the proper preferences for the given account
 */
public final class AccountSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Determine whether the settings has been changed
     */
    private boolean changed;
    /**
     * access accounts
     */
    private AccountManager2 accountStore;
    /**
     * provide the appropriate settings
     */
    private ScreenBuilder preferenceBuilder;
    /**
     * handle actions common to all screens
     */
    private ContactHost handler;
    /**
     * the account whose settings are being modified
     */
    private SipAccount account;

    /**
     * The account store is fetched once per instance, including when the system recreates the
     * fragment through this public no-argument constructor.
     */
    public AccountSettingsFragment() {
        accountStore = AccountManagerLocator.getManager();
    }

    /**
     * Create a properly configured AccountSettingsFrag
     * @param account account
     * @return full fledged instance
     */
    public static AccountSettingsFragment newInstance(SipAccount account) {
        // Passes the account through the arguments bundle so it survives recreation; a null
        // account means a new one is being created, which onCreateView and the accept action both
        // test.
        AccountSettingsFragment retval = new AccountSettingsFragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable("account", account);

        retval.setArguments(bundle);

        return retval;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A saved state takes precedence over the arguments because it also carries the changed
        // flag; without it, changed keeps its default of false.
        if (savedInstanceState != null) {
            account = savedInstanceState.getParcelable("account");
            changed = savedInstanceState.getBoolean("changed");
        } else {
            account = getArguments().getParcelable("account");
        }

        // On a restore the shared preferences still hold the edits, so nothing is loaded over them.
        if (savedInstanceState == null && account != null) {
            // The account's stored settings overwrite the shared preferences, so the screen shows
            // this account's values and not those of whatever was edited before.
            accountStore.getSettings(account).copyTo(PreferenceManager.getDefaultSharedPreferences(getActivity()));
        } else if (savedInstanceState == null) {
            // With no account, the stored defaults for every SettingKey are committed instead, so
            // a new account starts from default values.
            PreferenceStore defaults = new PreferenceStore(getActivity(), "default", SettingKey.values());
            DeviceUtils2.commitAll(PreferenceManager.getDefaultSharedPreferences(getActivity()).edit(), defaults.prefs);
        }

        View view = inflater.inflate(R.layout.preference_list_content, null);

        // The screen is built from the account screen factory over the same shared preferences,
        // and summaries are filled once before any change arrives.
        preferenceBuilder = new ScreenBuilder(getActivity(), getPreferenceManager(), new AccountScreenFactory());
        PreferenceScreen prefs = preferenceBuilder.build();
        setPreferenceScreen(prefs);
        preferenceBuilder.refreshSummaries(prefs);
        // The listener is registered only after the copy above, so loading the values does not
        // mark the settings as changed.
        prefs.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the account and the dirty flag so a restored fragment still asks before discarding
        // edits.
        outState.putParcelable("account", account);
        outState.putBoolean("changed", changed);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // The title is the account URI; a new account, or one whose URI is empty, gets the
        // new-account label instead. handler is already set because onAttach runs before this.
        if (account != null && !"".equals(account.getUri())) {
            handler.setActionBarTitle(account.getUri());
        } else {
            handler.setActionBarTitle(getString(R.string.new_account));
        }

        handler.setActionBarColor(R.color.main_color_settings);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement ContactHost, which onActivityCreated relies on for the title
            // and color calls.
            handler = (ContactHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IInnerActivityHandler");
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key change marks the settings dirty, even one set back to its old value, and
        // refreshes all summaries on the current screen.
        changed = true;
        preferenceBuilder.refreshSummaries(getPreferenceScreen());
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.accept_cancel, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // With no changes, every menu item simply finishes the activity. With changes, only accept
        // saves; any other item falls through to the confirmation dialog.
        if (changed) {
            switch (item.getItemId()) {
                case R.id.accept:
                    // if we're creating a new account, add it to the store
                    if (account == null) {
                        // createAccount is reached only on accept, so cancelling a new account
                        // never adds it to the store.
                        account = accountStore.createAccount(false);
                    }

                    // perform the actual save
                    SettingsSource source = accountStore.getSettings(account).edit();
                    // The edited values are copied from shared preferences into the account's
                    // source first, then persisted; commit must follow copyFrom.
                    source.copyFrom(getPreferenceScreen().getSharedPreferences());
                    source.commit();
                    getActivity().finish();

                    // Saved: no discard question.
                    return true;
                default:
                    break;
            }

            confirmExit();

        } else {
            getActivity().finish();
        }

        return true;
    }

    /**
     * ask for confirmation when there are changes, otherwise exit the activity without prompting
     */
    final void confirmExit() {
        // Package-private so the hosting activity can route back and up presses here. The dialog
        // is shown through the child fragment manager, which ties it to this fragment.
        if (changed) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            DialogFragment dialog = new CancelConfirmDialogFragment();
            dialog.show(ft, "yesNoDialog");
        } else {
            getActivity().finish();
        }
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        super.onPreferenceTreeClick(preferenceScreen, preference);

        // Nested preference screens open in their own Dialog, which gets the settings look and an
        // up button here; other preferences need nothing extra.
        if (preference instanceof PreferenceScreen) {
            Dialog actBarDialog = ((PreferenceScreen) preference).getDialog();
            if (actBarDialog != null) {
                actBarDialog.findViewById(android.R.id.list).setBackgroundResource(R.drawable.j_app_background);
                actBarDialog.getActionBar().setDisplayHomeAsUpEnabled(true);

                // The color layer of the action bar drawable is tinted with the settings color
                // before the drawable becomes the dialog's action bar background.
                LayerDrawable ld = (LayerDrawable) getResources().getDrawable(R.drawable.action_bar);

                // Set background color
                GradientDrawable mrgb = (GradientDrawable) ld.findDrawableByLayerId(R.id.action_bar_color);

                mrgb.setColor(getResources().getColor(R.color.main_color_settings));

                actBarDialog.getActionBar().setBackgroundDrawable(ld);

                // Tapping up dismisses the nested dialog and returns to the parent screen. The
                // click target depends on the view tree: the LinearLayout grandparent when home
                // sits in a FrameLayout inside one, else that FrameLayout, else the home view
                // itself.
                View home = actBarDialog.findViewById(android.R.id.home);
                if (home != null) {
                    View.OnClickListener homeClick = new DialogDismissListener(this, actBarDialog);

                    ViewParent homeParent = home.getParent();

                    if (homeParent instanceof FrameLayout) {
                        ViewGroup oneUp = (ViewGroup) homeParent.getParent();

                        if (oneUp instanceof LinearLayout) {
                            ((LinearLayout) oneUp).setOnClickListener(homeClick);
                        } else {
                            ((FrameLayout) homeParent).setOnClickListener(homeClick);
                        }
                    } else {
                        home.setOnClickListener(homeClick);
                    }
                }
            }
        }

        return false;
    }
}
