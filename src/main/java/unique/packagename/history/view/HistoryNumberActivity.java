/*
 * Hosts the fragment from HistoryPagerFragment.newInstance and titles the action bar with the
 * inherited number field.
 */
package unique.packagename.history.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import unique.packagename.BaseFrameActivity;

public class HistoryNumberActivity extends BaseFrameActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(number);
	}

	@Override
    public final Fragment createFragment() {
        return (HistoryPagerFragment.newInstance());
    }

}
