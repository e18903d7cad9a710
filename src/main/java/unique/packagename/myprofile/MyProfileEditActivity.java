/*
 * Hosts the profile edit fragment in the base frame activity and routes both back and home presses
 * to the fragment's discard check. That check finishes the screen directly when nothing changed
 * and asks first otherwise. On finish, the activity may start a follow-up screen taken from the
 * "next_activity" extra, but only when that intent resolves to an activity in this application's
 * own package.
 */
package unique.packagename.myprofile;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import joinexpress.app.R;

import unique.packagename.BaseFrameActivity;

/**
 * The Class MyProfileEditActivity.
 */
public class MyProfileEditActivity extends BaseFrameActivity {

    /** The fragment. */
    private MyProfileEditFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment is the restored one, not built by createFragment.
        if (savedInstanceState != null) {
            fragment = (MyProfileEditFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
    }

    /**
     * Sets the field on first creation; after a recreation onCreate finds the restored fragment.
     * Back and home handling use it.
     */
    @Override
    public final Fragment createFragment() {
        fragment = new MyProfileEditFragment();
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the fragment decides whether the activity finishes.
        fragment.confirmDiscard();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                fragment.confirmDiscard();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void finish() {
        Parcelable nextActivity = getIntent().getParcelableExtra(
                "next_activity");

        // instanceof is also false when the extra is missing, in which case the activity simply
        // finishes.
        if (nextActivity instanceof Intent) {
            Intent nextIntent = (Intent) nextActivity;
            ComponentName target = nextIntent.resolveActivity(
                    getPackageManager());
            if (target != null
                    && getPackageName().equals(target.getPackageName())) {
                // Only the two URI grant bits are cleared and every other flag is kept; for
                // example, flags NEW_TASK|GRANT_READ become NEW_TASK alone.
                nextIntent.setFlags(nextIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                // The component is pinned to the target that passed the package check, so the
                // activity started is the one that was checked.
                nextIntent.setComponent(target);
                startActivity(nextIntent);
            }
        }

        // Runs on every path, whether or not a follow-up screen was started.
        super.finish();
    }
}
