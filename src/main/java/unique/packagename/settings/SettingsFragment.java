/*
 * Shows the main settings screen as a menu entry. ScreenBuilder builds the preference tree onto
 * the preference file named by the global settings, and its summaries are refreshed whenever a
 * preference changes while the fragment is resumed. Clicks on action keys open codec, audio,
 * about, voicemail or SIP account screens, or confirm logout. Ringtone picker results come back
 * through onActivityResult and are written straight into the same preference file. Nested
 * preference screens are styled when they open as dialogs.
 */
package unique.packagename.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.media.audio.AudioConfigurationSettings;
import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.sip.c.MediaType;
import com.jalvatra.util.DeviceUtils2;

import joinexpress.app.R;

import unique.packagename.about.AboutActivty;
import unique.packagename.menu.MenuEntry;
import unique.packagename.settings.accounts.DialogDismissListener;
import unique.packagename.settings.accounts.SipAccountDetailsActivity;
import unique.packagename.settings.preference.BasicScreenFactory;
import unique.packagename.settings.preference.ScreenBuilder;
import unique.packagename.settings.voicemail.VoicemailSettingsActivity;
import unique.packagename.sip.CodecsActivity;

@SuppressLint("NewApi")
public final class SettingsFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, MenuEntry {
	private ScreenBuilder preferenceHelper;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setHasOptionsMenu(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.preference_list_content, (ViewGroup) null);
		// Has to run before build(), so the preferences created by the builder read and write the
		// global settings file instead of the default one.
		this.getPreferenceManager().setSharedPreferencesName(
				SettingsHolder.settings.getPreferencesName());
		
		this.preferenceHelper = new ScreenBuilder(this.getActivity(),
				this.getPreferenceManager(), new BasicScreenFactory());
		this.preferenceHelper.clickListener = this;
		PreferenceScreen screen = this.preferenceHelper.build();
		this.setPreferenceScreen(screen);
		// Fills the summaries once now; later changes refresh them through
		// onSharedPreferenceChanged.
		preferenceHelper.refreshSummaries(screen);
		return view;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so summaries are refreshed only while the
		// fragment is resumed and the listener does not outlive it.
		this.getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void onPause() {
		super.onPause();
		this.getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data or no extras leaves both ringtone keys untouched.
		if (data != null && data.getExtras() != null) {
			Uri uri = (Uri) data
					.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
			// When no picked URI is returned, an empty string is stored, and GlobalSettings then
			// falls back to the system default ringtone.
			String uriString = "";
			if (uri != null) {
				uriString = uri.toString();
			}

			// Request code 100 writes the call ringtone key and 101 the SMS ringtone key; other
			// codes write nothing.
			switch (requestCode) {
			case 100:
				this.getPreferenceScreen().getSharedPreferences().edit()
						.putString(SettingsKey.RINGTONE.name(), uriString)
						.commit();
				break;
			case 101:
				this.getPreferenceScreen().getSharedPreferences().edit()
						.putString(SettingsKey.RINGTONE_SMS.name(), uriString)
						.commit();
			}

		}
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {
		// Ignores which key changed and refreshes every summary on the screen.
		this.preferenceHelper.refreshSummaries(this.getPreferenceScreen());
	}

	/**
	 * Returns true only for the audio config, about, voicemail and logout keys; codec and SIP
	 * account clicks, and any other key, fall through to return false after opening their screen.
	 */
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		boolean result = true;
		String key = preference.getKey();
		if (SettingsKey.AUDIO_CODECS_SCREEN.name().equals(key)) {
			CodecsActivity.startWithType(this.getActivity(), MediaType.AUDIO);
		} else if (SettingsKey.VIDEO_CODECS_SCREEN.name().equals(key)) {
			CodecsActivity.startWithType(this.getActivity(), MediaType.VIDEO);
		} else if (SettingsKey.AUDIO_CONFIG_SCREEN.name().equals(key)) {
			this.startActivity(new Intent(this.getActivity(),
					AudioConfigurationSettings.class));
			return result;
		} else if (SettingsKey.ABOUT_SCREEN.name().equals(key)) {
			this.startActivity(new Intent(this.getActivity(),
					AboutActivty.class));
			return result;
		} else if (SettingsKey.VOICEMAIL_SCREEN.name().equals(key)) {
			this.startActivity(new Intent(this.getActivity(),
					VoicemailSettingsActivity.class));
			return result;
		} else if (SettingsKey.LOGOUT_SCREEN.name().equals(key)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
			// Only the positive button starts logout; cancel has no listener and just closes the
			// dialog.
			builder.setPositiveButton(R.string.auth_login_sign_out, new LogoutClickListener(this))
					.setNegativeButton(R.string.button_cancel, null)
					.setTitle(R.string.auth_login_sign_out)
					.setMessage(R.string.auth_login_sign_out_question)
					.setIcon(R.drawable.alerts_and_states_warning);
			AlertDialog dialog = builder.create();
			dialog.show();
			return result;
		} else if (SettingsKey.SIP_SCREEN.name().equals(key)) {
			// Opens the first stored account when any exist; otherwise it passes null in place of
			// an account.
			if (AccountManagerLocator.getManager().hasAccounts()) {
				SipAccountDetailsActivity.start(
						this.getActivity(), (SipAccount) AccountManagerLocator.getManager()
								.getAccounts().get(0));
			} else {
				SipAccountDetailsActivity.start(this.getActivity(), null);
			}
		}

		result = false;
		return result;
	}

	/**
	 * Styles nested preference screens that open as dialogs, then leaves the normal click handling
	 * and the return value to the superclass.
	 */
	@Override
	public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		if (preference instanceof PreferenceScreen) {
			PreferenceScreen ps = (PreferenceScreen) preference;
			if (DeviceUtils2.supportsActionBar()) {
				// On action-bar devices the dialog gets the app background, an up arrow and a
				// tinted action bar, and clicks on the home area go to DialogDismissListener.
				Dialog dialog = ps.getDialog();
				if (dialog != null) {
					View backgroundView = dialog.findViewById(android.R.id.list);
					backgroundView.setBackgroundResource(R.drawable.j_app_background);
					dialog.getActionBar().setDisplayHomeAsUpEnabled(true);
					LayerDrawable ld = (LayerDrawable) this.getResources()
							.getDrawable(R.drawable.action_bar);
					GradientDrawable gd = (GradientDrawable) ld
							.findDrawableByLayerId(R.id.action_bar_color);
					gd.setColor(this.getResources().getColor(R.color.main_color_settings));
					dialog.getActionBar().setBackgroundDrawable(ld);
					View homeButton = dialog.findViewById(android.R.id.home);
					if (homeButton != null) {
						ViewParent viewParent = homeButton.getParent();
						DialogDismissListener listener = new DialogDismissListener(
								this, dialog);
						// The listener goes on the widest container around the home icon: the
						// title LinearLayout two levels up if there is one, else the icon's
						// FrameLayout parent, else the icon itself.
						if (viewParent instanceof FrameLayout) {
							ViewGroup title = (ViewGroup) viewParent.getParent();
							if (title instanceof LinearLayout) {
								((LinearLayout) title)
										.setOnClickListener(listener);
							} else {
								((FrameLayout) viewParent)
										.setOnClickListener(listener);
							}
						} else {
							homeButton.setOnClickListener(listener);
						}
					}
				}
			} else if (ps.getDialog() != null
					&& ps.getDialog().getWindow() != null) {
				ps.getDialog().getWindow()
						.setBackgroundDrawableResource(R.drawable.j_app_background);
			}
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public final int getIconRes() {
		return R.drawable.settings;
	}

	@Override
	public final String getTitle(Resources resources) {
		return resources.getString(R.string.main_menu_label_settings);
	}

	@Override
	public final int getBackgroundRes() {
		return R.color.main_color_settings;
	}

	/**
	 * Each call returns a new fragment rather than this instance.
	 */
	@Override
	public final Fragment getFragment() {
		return new SettingsFragment();
	}

	@Override
	public final void launch(FragmentActivity activity) {
	}
}
