package unique.packagename.main;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import joinexpress.app.R;

/**
 * The Class MainDrawerToggle.
 */
final class MainDrawerToggle extends ActionBarDrawerToggle {

	/** The main activity. */
	final MainActivity mainActivity;

	/**
	 * Instantiates a new main drawer toggle.
	 * 
	 * @param mainActivity
	 *            the main activity
	 * @param activity
	 *            the activity
	 * @param drawerLayout
	 *            the drawer layout
	 */
	MainDrawerToggle(MainActivity mainActivity, Activity activity,
			DrawerLayout drawerLayout) {
		// Drawer icon and accessibility strings for the open and close states.
		super(activity, drawerLayout, R.drawable.ic_menu,
				R.string.main_menu_open, R.string.main_menu_close);
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onDrawerClosed(View drawerView) {
		// A pending switch runs once and then clears. It restyles the action bar itself. Otherwise
		// the current tab's style replaces the app title set on open.
		if (mainActivity.pendingRunnable != null) {
			mainActivity.handler.post(mainActivity.pendingRunnable);
			mainActivity.pendingRunnable = null;
		} else {
			mainActivity.applyTabStyle(mainActivity.currentTab);
		}
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
		// While the drawer is open, the action bar shows the application title instead of the tab
		// title.
		mainActivity.getSupportActionBar().setTitle(mainActivity.activityTitle);
	}

}
