/*
 * Lists call and voicemail history for the host's contact or single number, and lets the user
 * delete that history or call the number. onAttach captures the host. onCreateView then turns the
 * contact's URIs or the host number into the numbers array and picks a scrollbar thumb resource.
 * onViewCreated applies that thumb, and the loader query uses the same numbers. Rows arrive
 * through the loader callbacks into a RecentsAdapter built with a CallLogTypeRegistry, which also
 * supplies the renderer that handles a row click. DeleteConfirmListener reads the package-private
 * numbers field, so it must be set before the delete menu is used.
 */
package unique.packagename.history.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.b.f_2;
import com.jalvatra.provider.CallsContract;
import com.jalvatra.util.Uri;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import joinexpress.app.R;

import unique.packagename.ContactHost;
import unique.packagename.call.CallActivity;
import unique.packagename.history.model.RecentsAdapter;
import unique.packagename.history.calls.EventRenderer;

public final class CallLogFragment extends ListFragment implements LoaderCallbacks {
	private ContactHost host;
	RecentsAdapter adapter;
	/**
	 * Numbers whose history is shown. It is null when the host has neither a contact nor a number,
	 * and it is read by DeleteConfirmListener and by the call menu item.
	 */
	String[] numbers;
	private f_2 imageLoader;

	/**
	 * Drawable id set in onCreateView: the yellow handle for a contact, the orange one for a bare
	 * number. It stays 0 when neither exists.
	 */
	private int scrollbarDrawableRes;

	@Override
	public void onLoadFinished(final Loader loader, final Object data) {
		final Cursor cursor = (Cursor) data;
		adapter.changeCursor(cursor);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The f_2.a() result is shared by the adapter and the list's scroll listener, so it has to
		// exist before onCreateView runs.
		imageLoader = f_2.a();
	}

	@Override
	public View onCreateView(
	        final LayoutInflater inflater,
	        final ViewGroup container,
	        final Bundle savedInstanceState
	) {
		// A contact takes precedence over a bare number, and its URIs' user parts become the
		// numbers. For example, two URIs give a two-element array, which also hides the call menu
		// item later.
		if (host.getContact() != null) {
			final List<String> uris = new ArrayList<String>();
			for (Uri uri : (List<Uri>) host.getContact().getUris()) {
				uris.add(uri.user);
			}
			Message.obtain().setData(new Bundle());
            numbers = uris.toArray(new String[uris.size()]);
            scrollbarDrawableRes = R.drawable.scrollbar_handle_yellow_default;
		} else if (host.getNumber() != null){
			numbers = new String[]{host.getNumber()};
            scrollbarDrawableRes = R.drawable.scrollbar_handle_orange;
		}

        final View view = inflater.inflate(R.layout.history_fragment_layout, null);
        adapter = new RecentsAdapter(getActivity(), imageLoader, 0, new CallLogTypeRegistry());
        setListAdapter(adapter);
        // The loader starts only when there is at least one number, because onCreateLoader would
        // otherwise build an empty IN list.
        if(numbers != null && numbers.length > 0) {
            getLoaderManager().initLoader(1, null, CallLogFragment.this);
        }
        return view;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			// host must be set here because onCreate and onCreateView read it before any other
			// use.
			host = (ContactHost)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement IInnerActivityHandler");
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.callog_menu, menu);
		// Calling needs one target, so the call item stays only when exactly one number exists.
		// This is what keeps numbers[0] valid in the call case below.
		if(numbers == null || numbers.length != 1) {
			menu.removeItem(R.id.menu_call);
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_trash:
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			// Deletion runs only from the positive button; cancel just closes the dialog.
			dialog.setPositiveButton(R.string.menu_delete, new DeleteConfirmListener(this)).setNegativeButton(R.string.button_cancel, null)
	        .setTitle(R.string.history_dialog_delete_title)
	        .setMessage(R.string.history_dialog_delete)
	        .setIcon(R.drawable.alerts_and_states_warning);
			dialog.create().show();
			return true;
		case R.id.menu_call:
			getActivity().startActivity(CallActivity.createCallIntent(getActivity(), host.getContact(), numbers[0], false));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final TextView emptyView = (TextView)view.findViewById(R.id.empty_list);
        emptyView.setText(getResources().getString(R.string.j_no_calls));
		getListView().setEmptyView(emptyView);
        // The scroll listener gets the same f_2 instance that was handed to the adapter.
        getListView().setOnScrollListener(new com.a.a.b.f.c_2(imageLoader));
        // swap the list's scrollbar thumb through the hidden View scroll cache
        try {
            Field field = View.class.getDeclaredField("mScrollCache");
            field.setAccessible(true);
            Object scrollCache = field.get(getListView());

            Field scrollBarField = scrollCache.getClass().getDeclaredField("scrollBar");
            scrollBarField.setAccessible(true);
            Object scrollBar = scrollBarField.get(scrollCache);

            Method method = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            method.setAccessible(true);
            method.invoke(scrollBar, getResources().getDrawable(scrollbarDrawableRes));

        } catch (Exception e){
            // Any failure in the reflective lookup or in loading the drawable is only logged, and
            // the list keeps its default thumb.
            Log.e(CallLogFragment.class.getSimpleName(), "", e);
        }
	}

	@Override
	public void onListItemClick(final ListView l, final View v, final int position, final long id) {
		RecentsAdapter adapter = this.adapter;
		// Header rows are ignored here. For other rows, column 3 of the projection is taken as the
		// row's MIME type and selects the renderer, which handles the click itself.
		if(!adapter.isHeader(position)) {
			Cursor cursor = (Cursor)adapter.getItem(position);
			EventRenderer renderer = adapter.delegate.getRenderer(cursor.getString(3));
			renderer.onItemClick(v, adapter.mContext);
		}
	}

	@Override
	public Loader onCreateLoader(final int id, final Bundle args) {
			// One '?' per number keeps the numbers as bound arguments. For two numbers the
			// selection is 'remote_number in (?,?)' with both numbers as args, and rows come back
			// newest first.
			String[] placeholders = new String[numbers.length];
			Arrays.fill(placeholders, "?");
			return new CursorLoader(getActivity(),
			        CallsContract.callWithVoicemailsUri,
			        CallsContract.projection,
			        "remote_number in (" + TextUtils.join(",", placeholders) + ")",
			        numbers,
			        "timestamp DESC"
			);
	}

	@Override
	public void onLoaderReset(final Loader loader) {
    	// Dropping the cursor here keeps the adapter from using data the loader is releasing.
    	adapter.changeCursor(null);
	}
}
