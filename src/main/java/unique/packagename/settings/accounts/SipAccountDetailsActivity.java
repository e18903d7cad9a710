/*
 * Hosts the account settings fragment for the account passed in the start intent. Back and up
 * presses go to the fragment's confirmExit, so unsaved changes are confirmed before leaving.
 */
package unique.packagename.settings.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.jalvatra.accounts.SipAccount;

import joinexpress.app.R;

import unique.packagename.BaseFrameActivity;

public class SipAccountDetailsActivity extends BaseFrameActivity {
    private SipAccount account;
    private AccountSettingsFragment fragment;

    /**
     * show setting details for the given account
     * @param context source
     * @param account entity
     */
    public static void start(Context context, SipAccount account) {
        Intent starter = new Intent(context, SipAccountDetailsActivity.class);
         // A null account opens the editor for a new account.
         starter.putExtra("account", account);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set if createFragment runs during
        // that call.
        account = getIntent().getParcelableExtra("account");
        super.onCreate(savedInstanceState);
        // After a recreation the fragment is the restored one, not built by createFragment.
        if (savedInstanceState != null) {
            fragment = (AccountSettingsFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
    }

    @Override
    public final Fragment createFragment() {
        // Keeps a reference to the fragment it creates, for the back and up handlers.
        fragment = AccountSettingsFragment.newInstance(account);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never finishes the activity directly; confirmExit either
        // finishes or shows the dialog.
        fragment.confirmExit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // Up behaves exactly like back.
            case android.R.id.home:
                fragment.confirmExit();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
