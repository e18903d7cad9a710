package unique.packagename.main;

import android.support.v4.app.Fragment;

import joinexpress.app.R;

import unique.packagename.menu.MenuEntry;

/**
 * The Class ShowFragmentTask used to display fragment when main activity gets
 * notified about need to do it.
 */
final class ShowFragmentTask implements Runnable {

	/** The activity. */
	final MainActivity activity;

	/** The fragment. */
	final Fragment fragment;

	/**
	 * Instantiates a new show fragment task.
	 * 
	 * @param activity
	 *            the activity
	 * @param fragment
	 *            the fragment
	 */
	ShowFragmentTask(MainActivity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public final void run() {

		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();

		// currentTab changes only for fragments that are also MenuEntry. Otherwise the previous
		// tab's style is reapplied over the new content.
		if (fragment instanceof MenuEntry) {
			activity.currentTab = (MenuEntry) fragment;
		}

		activity.applyTabStyle(activity.currentTab);
	}
}
