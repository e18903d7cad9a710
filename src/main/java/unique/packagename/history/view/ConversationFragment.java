/*
 * Shows the messages exchanged with one remote number, oldest first, and keeps that number in step
 * with the contact spinner. onCreate picks remoteNumber from the host. onCreateView wires the
 * input bar to ConversationClickListener and EmoticonPickedListener and starts the loader when a
 * number exists. Each finished load scrolls to the newest message, marks that number's new
 * messages as read and clears its notifications. Choosing another spinner entry replaces
 * remoteNumber and restarts the loader, and the send and delete helpers read remoteNumber at the
 * moment they run.
 */
package unique.packagename.history.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.a.a.b.f_2;
import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.provider.MessagesContract;

import joinexpress.app.R;

import unique.packagename.ContactHost;
import unique.packagename.contacts.view.ContactActivity;
import unique.packagename.history.emoticons.HorizontalEmotIconsPicker;
import unique.packagename.notification.NotificationService;

public final class ConversationFragment extends ListFragment implements LoaderCallbacks, AdapterView.OnItemSelectedListener {
	EditText messageInput;
	private ImageButton sendButton;
	ImageButton emoticonToggle;
	HistoryCursorAdapter adapter;
	HorizontalEmotIconsPicker emoticonPicker;
	private ContactHost host;
	private f_2 imageLoader;
	/**
	 * Spinner position of remoteNumber among the contact's URI strings; it stays 0 when no entry
	 * matches.
	 */
	private int selectedIndex = 0;
	/**
	 * The number whose messages are shown, sent to and deleted. It is set in onCreate and replaced
	 * on spinner selection.
	 */
	String remoteNumber = null;

    /**
     * Checked before sending; without an account the click listener only shows a toast.
     */
    AccountManager2 accountManager = com.jalvatra.accounts.AccountManagerLocator.getManager();

	@Override
    public void onLoadFinished(final Loader loader, final Object data) {
    	final Cursor cursor = (Cursor)data;
    	adapter.changeCursor(cursor);
    	// Ascending timestamp order puts the newest message last, so this brings the latest one
    	// into view.
    	getListView().setSelection(adapter.getCount() - 1);
    	final ContentValues values = new ContentValues();
		values.put("new", 0);
		values.put("dirty", 0);
		// Only rows still flagged new for this number are touched, and both new and dirty are
		// reset on every finished load.
		getActivity().getContentResolver().update(MessagesContract.messagesUri, values, "remote_number=? AND new=1", new String[]{remoteNumber});
		NotificationService.clearNotifications(getActivity(), remoteNumber, false);
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A host number wins. With only a contact that has URIs, the first URI's user part is
		// used. Otherwise the number's index among the URI strings is found for the spinner:
		// strings ["a","b"] with number "b" give 1, and with duplicates the last match is kept.
		remoteNumber = host.getNumber();
		if(host.getContact() != null) {
			int uriCount = host.getContact().getTotalCount();
			if (host.getNumber() == null &&  uriCount > 0) {
				remoteNumber = host.getContact().getUriArray()[0].user;
			} else {
				final String[] numbers = host.getContact().getUriStrings();
				for (int i = 0; i < numbers.length; i++) {
					if (numbers[i].equals(remoteNumber)) {
						selectedIndex = i;
					}
				}
			}
		}
    	imageLoader = f_2.a();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    	final View view = inflater.inflate(R.layout.conversation_layout, container, false);
    	View bottomBar = view.findViewById(R.id.messages_bottom_bar);
        sendButton = (ImageButton)bottomBar.findViewById(R.id.btn_message_send);
    	messageInput = (EditText)bottomBar.findViewById(R.id.edt_message_content);
    	emoticonPicker = (HorizontalEmotIconsPicker)bottomBar.findViewById(R.id.emot_icons_picker);
    	emoticonToggle = (ImageButton)bottomBar.findViewById(R.id.btn_message_toggle_emot_icons_picker);

    	final ConversationClickListener clickListener = new ConversationClickListener(this);
        sendButton.setOnClickListener(clickListener);
        emoticonPicker.setEmotIconPickedListener(new EmoticonPickedListener(this));
        emoticonToggle.setOnClickListener(clickListener);

    	adapter = new HistoryCursorAdapter(getActivity(), imageLoader);
    	setListAdapter(adapter);

    	// With no number there is nothing to query; the loader is then first created by
    	// restartLoader in onItemSelected.
    	if(!TextUtils.isEmpty(remoteNumber)) {
    		getLoaderManager().initLoader(1, null, ConversationFragment.this);
    	}
    	return view;
    }

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setEmptyView(view.findViewById(R.id.empty_list));
        getListView().setOnScrollListener(new com.a.a.b.f.c_2(imageLoader));
	}

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	setHasOptionsMenu(true);
    	// Only ContactActivity is treated as having a Spinner as its action bar custom view, which
    	// is preselected with the index found in onCreate.
    	if(getActivity() instanceof ContactActivity) {
	    	Spinner spinner = (Spinner)((ActionBarActivity)getActivity()).getSupportActionBar().getCustomView();
	    	spinner.setSelection(selectedIndex);
    	}
    }

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			host = (ContactHost)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement IInnerActivityHandler");
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.conversation_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_trash:
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			dialog.setPositiveButton(R.string.menu_delete, new DeleteConversationListener(this)).setNegativeButton(R.string.button_cancel, null)
	        .setTitle(R.string.history_dialog_delete_title)
	        .setMessage(R.string.history_dialog_delete)
	        .setIcon(R.drawable.alerts_and_states_warning);
			dialog.create().show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
		// The selected spinner row holds the number. It is read from the adapter: the row view is
		// missing when the selection is reported before the spinner is laid out (as Robolectric does).
		remoteNumber = parent.getItemAtPosition(position).toString();
		// restartLoader drops the previous query so that onCreateLoader runs again with the new
		// remoteNumber. It also creates the loader if onCreateView never started it.
		getLoaderManager().restartLoader(1, null, this);
	}

	@Override
	public void onNothingSelected(final AdapterView parent) {

	}

	@Override
	public Loader onCreateLoader(final int id, final Bundle args) {
			// Sorted by ascending timestamp; onLoadFinished relies on this order to scroll to the
			// newest message.
			return new CursorLoader(getActivity(), MessagesContract.messagesUri, MessagesContract.projection, "remote_number=?", new String[]{remoteNumber}, "timestamp");
	}

	@Override
	public void onLoaderReset(final Loader loader) {
    	adapter.changeCursor(null);
	}
}
