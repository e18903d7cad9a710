/*
 * Main screen built around a navigation drawer, with a menu fragment in the menu frame and the
 * selected entry's fragment in the content frame. Creation starts the SIP and notification
 * services, runs the first-run check, and then picks the initial tab from the "extra_tab" extra,
 * or entry 2 when there are no extras. Fragment switches are deferred: showFragment stores a
 * ShowFragmentTask in pendingRunnable, and MainDrawerToggle posts it on the shared handler when
 * the drawer closes. The activity attaches itself as a SIP listener through MainSipListener,
 * detaches through SipDetachListener on destroy, and refreshes the balance after each successful
 * registration.
 */
package unique.packagename.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.jalvatra.accounts.SipAccount;
import com.jalvatra.engine.MediaSession;
import com.jalvatra.engine.MediaSessionRegistry;
import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.sip.SipEventHandler;
import com.jalvatra.sip.SipService2;

import java.util.List;

import joinexpress.app.R;

import unique.packagename.UiApplication;
import unique.packagename.balance.service.BalanceSource;
import unique.packagename.balance.service.RequestMode;
import unique.packagename.history.view.RecentsFragment;
import unique.packagename.menu.MainMenuFragment;
import unique.packagename.menu.MenuEntry;
import unique.packagename.menu.MenuEntryProvider;
import unique.packagename.notification.NotificationService;
import unique.packagename.service.SipService;

/**
 * The Class MainActivity represents main screen of the application and it's
 * main purpose is to hold menu and to manage fragments containers for entries
 * located in menu.
 */
public class MainActivity extends ActionBarActivity implements
		SipEventHandler {

	/** The drawer toggle. */
	private ActionBarDrawerToggle drawerToggle;

	/** The session. */
	private MediaSession sessionControl;

	/** The main layout. */
	private DrawerLayout drawerLayout;

	/** The window title. */
	String activityTitle;

	/** The menu frame. */
	private FrameLayout menuFrame;

	/** The current entry. */
	MenuEntry currentTab;

	/** The pending runnable. */
	Runnable pendingRunnable;

	/** The handler. */
	Handler handler = new Handler();

	/**
	 * Taken from the application's service provider in onCreate; onRegistrationResult checks it
	 * for null before use.
	 */
	private  BalanceSource balanceSource;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// The services start and the first-run check runs before any layout or setting below is
		// used, so running flags and alarms are in place by the time the title is read.
		SipService.start(this, true);
		NotificationService.launch(this);
		FirstRunChecker.checkFirstRun(this);

		setContentView(R.layout.j_activity_main);

		drawerLayout = (DrawerLayout) findViewById(R.id.main_layout);
		menuFrame = (FrameLayout) findViewById(R.id.menu_frame);
		activityTitle = SettingsHolder.settings.getAppCustomName();

		// TextUtils.isEmpty covers both null and "", so a missing custom name also falls back to
		// the application label.
		if (TextUtils.isEmpty(activityTitle)) {
			activityTitle = getResources().getString(
					getApplicationInfo().labelRes);
		}

		drawerLayout
				.setDrawerShadow(R.drawable.menu_shadow, GravityCompat.START);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The activity is passed twice, once as the MainActivity whose fields the toggle reads and
		// writes, and once as the plain Activity that the support toggle needs.
		drawerToggle = new MainDrawerToggle(this, this, drawerLayout);
		drawerLayout.setDrawerListener(drawerToggle);

		MainMenuFragment menuFragment = new MainMenuFragment();

		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame,
						menuFragment).commit();

		MenuEntry entry;

		// The entries are read from the new menu fragment straight after an asynchronous commit,
		// before its lifecycle runs, so they must already exist once the fragment is constructed.
		MenuEntryProvider entryProvider = menuFragment.entries;

		// With extras, the tab index comes from "extra_tab" and defaults to 2 when that key is
		// absent; for example, extra_tab=0 selects entry 0. The index must lie within the entry
		// list. A cold start with no extras shows entry 2 and opens the drawer instead of closing
		// it.
		if (getIntent().getExtras() != null) {
			entry = (MenuEntry) entryProvider.getEntries().get(
					getIntent().getExtras().getInt(
							"extra_tab", 2));

			drawerLayout.closeDrawer(menuFrame);

		} else {
			entry = (MenuEntry) entryProvider.getEntries().get(2);

			drawerLayout.openDrawer(Gravity.LEFT);
		}

		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame,
						entry.getFragment()).commit();

		// Recorded so that closing the drawer without a pending switch restores this tab's action
		// bar style.
		currentTab = entry;
		applyTabStyle(currentTab);
        balanceSource = UiApplication.getServiceProvider().getService();

		// The listener runs once the SIP service is available and adds this activity to its
		// listeners, so the registration callbacks below start arriving.
		sessionControl = MediaSessionRegistry.getSession();
		sessionControl.requestService(new MainSipListener(this));

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Any "extra_tab" value other than -1 opens the recents fragment; the value itself is not
		// used here.
		if (intent.getExtras() != null
				&& intent.getExtras().getInt("extra_tab", -1) != -1) {

			Fragment fragment = RecentsFragment.newInstance();
			showFragment(fragment);

			// The pending task is posted straight away instead of waiting for onDrawerClosed, so a
			// switch requested by a new intent does not depend on a drawer close event.
			if (pendingRunnable != null) {
				handler.post(pendingRunnable);
				pendingRunnable = null;
			}

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Gives the toggle the first chance at the home button, which opens or closes the drawer.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Schedules the fragment to be shown in the content container once the
	 * drawer is closed.
	 * 
	 * @param fragment
	 *            the fragment
	 */
	public final void showFragment(Fragment fragment) {
		// When the requested fragment has the same class as the current tab, no task is stored;
		// the drawer only closes, and onDrawerClosed re-applies the current tab's style.
		if (currentTab == null
				|| !currentTab.getClass().equals(fragment.getClass())) {
			pendingRunnable = new ShowFragmentTask(this, fragment);
		}

		drawerLayout.closeDrawer(menuFrame);
	}

	/**
	 * Apply style for named tab. Style takes color and title from the entry
	 * passed as parameter
	 * 
	 * @param entry
	 *            the entry describing the tab
	 */
	void applyTabStyle(MenuEntry entry) {
		ActionBar actionBar = getSupportActionBar();
		LayerDrawable drawable = (LayerDrawable) getResources().getDrawable(
				R.drawable.action_bar);

		// The colour layer is located by its id inside the action bar layer list and recoloured
		// with the entry's background colour resource; the other layers stay as they are.
		GradientDrawable colorDrawable = (GradientDrawable) drawable
				.findDrawableByLayerId(R.id.action_bar_color);

		colorDrawable.setColor(getResources().getColor(
				entry.getBackgroundRes()));

		actionBar.setBackgroundDrawable(drawable);
		actionBar.setTitle(entry.getTitle(getResources()));
		// Custom action bar content is turned off so that the entry's title set above is shown.
		actionBar.setDisplayShowCustomEnabled(false);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to every fragment. getFragments() can return null before any
		// fragment was added, and holds null for each fragment that was removed.
		List<Fragment> fragmentList = getSupportFragmentManager()
				.getFragments();

		if (fragmentList != null) {
			for (Fragment fragment : fragmentList) {
				if (fragment != null) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching only happens if the service is available at this point; otherwise the activity
		// is not removed from any listener list.
		sessionControl.requestServiceIfAvailable(new SipDetachListener(this));
	}

	@Override
	public final void onSipStarted(SipService2 service) {
	}

	@Override
	public final void onRegistering(SipAccount account) {
	}

	@Override
	public final void onRegistrationResult(SipAccount account,
			int registrationResponse, int accountState) {
		// A balance refresh is made only for a SIP 200 response and only when a balance source was
		// obtained; for example, a 401 response, or a null source, leaves the balance untouched.
		if (registrationResponse == 200 && balanceSource != null) {
			int requestMode = RequestMode.DEFAULT;
            balanceSource.refresh(this);
		}
	}
}
