/*
 * Base activity that hosts one fragment in a content frame. Through ContactHost it lets that
 * fragment read the launching intent's tab index, number and contact, and set the action bar title
 * and colour. Subclasses supply the fragment, which is added only on first creation. Up navigation
 * goes to the parent activity.
 */
package unique.packagename;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.jalvatra.contacts.Contact;

import joinexpress.app.R;

public abstract class BaseFrameActivity extends ActionBarActivity implements ContactHost {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_frame);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Extras are read on every creation: the tab index defaults to -1, and the number and
        // contact are null when absent.
        tabIndex = getIntent().getIntExtra("extra_tab", -1);
        number = getIntent().getStringExtra("extra_number");
        contact = getIntent().getParcelableExtra("extra_contact");

        // After recreation the fragment manager restores the earlier fragment, so adding again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment f = createFragment();
            // A null fragment leaves the frame empty.
            if (f != null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, f).commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            NavUtils.navigateUpFromSameTask(this);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    public abstract Fragment createFragment();

    @Override
    public final void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public final void setActionBarColor(int color) {
        // The argument is a colour resource id, resolved through getColor; the colour layer is
        // looked up by id inside the layered action bar drawable.
        LayerDrawable actionBar = (LayerDrawable) getResources().getDrawable(
                R.drawable.action_bar);
        GradientDrawable actionBarColor = (GradientDrawable) actionBar
                .findDrawableByLayerId(R.id.action_bar_color);
        actionBarColor.setColor(getResources().getColor(color));
        getSupportActionBar().setBackgroundDrawable(actionBar);
    }

    @Override
    public final String getNumber() {
        return number;
    }

    @Override
    public final Contact getContact() {
        return contact;
    }

    @Override
    public final int getTabIndex() {
        return tabIndex;
    }

    /**
     * Null when the intent had no number extra.
     */
    public String number;
    protected Contact contact;
    protected int tabIndex = -1;

}
