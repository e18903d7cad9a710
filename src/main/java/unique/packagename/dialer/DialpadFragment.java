/*
 * Dialpad screen: a number pad over a contacts list filtered as digits are typed, a balance text,
 * and a menu to save the number as a contact. onCreateView builds the view and wires helper
 * listeners, each holding this fragment and reaching its package-private fields. DialpadListener
 * handles typing, CallButtonClickListener the center button, InterceptorListener touches on the
 * list area, ContactItemClickListener list rows, and BalanceListener balance updates.
 * dialpadVisible is the flag CallButtonClickListener and InterceptorListener share to show and
 * hide the pad. onDestroyView detaches the balance listener so the service stops writing into a
 * destroyed view.
 */
package unique.packagename.dialer;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract.Intents;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import joinexpress.app.R;

import unique.packagename.UiApplication;
import unique.packagename.call.CallActivity;
import unique.packagename.contacts.view.ContactsListFragment;
import unique.packagename.contacts.view.SearchCallback;
import unique.packagename.balance.service.BalanceInfo;
import unique.packagename.balance.service.BalanceSource;
import unique.packagename.balance.service.RequestMode;
import unique.packagename.balance.session.Options;
import unique.packagename.balance.session.Session;
import unique.packagename.dialer.widget.Dialpad;
import unique.packagename.dialer.widget.TouchInterceptingFrame;
import unique.packagename.menu.MenuEntry;
import com.jalvatra.settings.Settings2;
import com.jalvatra.settings.SettingsHolder;

public final class DialpadFragment extends Fragment implements SearchCallback, MenuEntry {

	Dialpad dialpad;
	ImageView dialpadCenterButton;
	ContactsListFragment contactsFragment;

	TextView checkRateText;
	TextView balanceText;
	private BalanceSource balanceManager;
	/**
	 * Starts true because the layout shows the pad. It is flipped together with the pad's
	 * visibility and the center button icon, and those three must stay in step.
	 */
	boolean dialpadVisible = true;
	private Session rateManager;

	/**
	 * Created once per fragment instance, so the same object is added in onCreateView and removed
	 * in onDestroyView.
	 */
	private BalanceListener balanceListener = new BalanceListener(this);
	private Options rateListener = new EmptyCallListener(this);
	
	public static DialpadFragment newInstance ()
	{
		return new DialpadFragment();
	}

	@Override
	public final void onFooterClicked(String query) {
		// The footer's text (the search query) is called as the number.
		startActivity(CallActivity.createCallIntent(getActivity(), null, query, false));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call onCreateOptionsMenu is never invoked, and the dialpad menu with its
		// add-contact item would not appear.
		setHasOptionsMenu(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout fragmentView = (RelativeLayout) inflater.inflate(R.layout.dialpad_fragment, container, false);

		dialpad = (Dialpad) fragmentView.findViewById(R.id.dialer_dialpad);
		Settings2 settings = SettingsHolder.settings;
		// Vibration and key tones are read from settings each time the view is built, so a changed
		// setting takes effect on the next view creation.
		dialpad.setVibration(settings.isVibrationEnabled());
		dialpad.setSounds(settings.isKeytonesEnabled());
		dialpad.setListener(new DialpadListener(this));
		
		dialpadCenterButton = (ImageView) fragmentView.findViewById(R.id.dialpad_btn_center);
		dialpadCenterButton.setOnClickListener(new CallButtonClickListener(this));

		// Touches on the frame holding the contacts list go to InterceptorListener, which hides
		// the dialpad so the list gets the space.
		View topPanel = (TouchInterceptingFrame) fragmentView.findViewById(R.id.dialer_fragment);
		((TouchInterceptingFrame) topPanel).setInterceptor(new InterceptorListener(this));

		contactsFragment = ContactsListFragment.newInstance(new ContactsListFragment.ExtraFooter(R.drawable.call_ic, R.string.contact_list_footer_make_call));
		contactsFragment.setOnItemClickListener(new ContactItemClickListener(this));
		// Each view creation adds a new list instance into the dialer_fragment frame and keeps it
		// in contactsFragment, which DialpadListener and ContactItemClickListener read.
		getChildFragmentManager().beginTransaction().add(R.id.dialer_fragment, contactsFragment).commit();
		
		balanceText = (TextView)fragmentView.findViewById(R.id.dialpad_btn_balance);
		balanceManager = UiApplication.getServiceProvider().getService();
		// The balance service can be absent; then no listener is added and the balance text keeps
		// its layout default.
		if(balanceManager != null) {
			balanceManager.addListener(balanceListener);
			BalanceInfo res = balanceManager.getResult();
			// With no result cached, "--" is shown until the refresh reaches onBalanceReceived. The
			// listener is added before the refresh so that result is not missed.
			if (res == null) {
				int requestMode = RequestMode.SECOND;
				balanceManager.refresh(getActivity());
				balanceText.setText("--");
			} else {
				balanceText.setText(res.name);
			}
		}
		
		checkRateText = (TextView)fragmentView.findViewById(R.id.dialpad_checkrate);
		rateManager = UiApplication.getServiceProvider().getSession();
 		
		//Make the background bitmap tile
 		Drawable background = ((View)fragmentView.findViewById(R.id.dialpad_bottom_line_view)).getBackground();
 		if (background != null && background instanceof BitmapDrawable) {
 			BitmapDrawable bDrawable = (BitmapDrawable)background;
 			// mutate gives this view its own drawable state, so setting the tile mode does not
 			// change other views using the same bitmap resource.
 			bDrawable.mutate();
 			bDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
 		}
 		
		return fragmentView;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		if (balanceManager != null) {
			balanceManager.removeListener(balanceListener);
			// Nulling the reference makes a repeated call skip the removal.
			balanceManager = null;
		}
		if (rateManager != null) {
			rateManager = null;
		}

		// Turns off key vibration on the pad of the destroyed view; onCreateView sets it again
		// from settings for the next pad.
		dialpad.setVibration(false);
	}

	@Override
	public final int getIconRes() {
		return R.drawable.call_ic;
	}

	@Override
	public final String getTitle(Resources res) {
		return res.getString(R.string.main_menu_label_dialpad);
	}
	
	@Override
	public final int getBackgroundRes() {
		return R.color.main_color_dialpad;
	}

	@Override
	public final Fragment getFragment() {
		// Returns a fresh fragment on each call, not this instance, so every menu selection gets a
		// new one.
		return new DialpadFragment();
	}

	@Override
	public final void launch(FragmentActivity context) {
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.dialpad, menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.contact_add:
			onContactAddSelected();
			break;
		default:
			break;
		}
		// The add-contact branch still returns the super result, so the item is reported as
		// handled only if the super method says so.
		return super.onOptionsItemSelected(item);
	}

	private void onContactAddSelected() {
		// The trimmed number goes to the system insert-contact screen.
		// finishActivityOnSaveCompleted asks that screen to close after saving, so the user comes
		// back here.
		String number = dialpad.getNumber().trim();
		Intent intent = new Intent(Intents.Insert.ACTION);
		intent.setType(RawContacts.CONTENT_TYPE).putExtra(Intents.Insert.PHONE, number)
				.putExtra("finishActivityOnSaveCompleted", true);
		getActivity().startActivity(intent);
	}
}
