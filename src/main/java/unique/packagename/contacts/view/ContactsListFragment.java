package unique.packagename.contacts.view;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvatra.contacts.ContactTabs;
import com.jalvatra.contacts.ServiceHolder;

import joinexpress.app.R;

import unique.packagename.util.ContactPhotoLoader;
import unique.packagename.util.ImageLoader;
import unique.packagename.widget.ListFragmentFooter;
import unique.packagename.widget.ListFragmentTitleFooter;

/**
 * A list of the phone's contacts (all, or starred only) that filters by the number or text it is
 * given. Without a filter it lists contacts; with one it lists the matching phone numbers. An extra
 * footer offers the filter text itself (for example "send to" it); its click goes to the parent
 * fragment or activity as a SearchCallback. A tapped contact opens ContactActivity unless a click
 * listener is set.
 */
public final class ContactsListFragment extends ListFragment implements NumberListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    public ContactsCursorAdapter adapter;
    ImageLoader imageLoader;
    ListFragmentFooter footer;
    private View footerContainer;
    private ContactsQuery query;
    private String filter;
    private AdapterView.OnItemClickListener itemClickListener;

    /** A tab of the contact browser, filtered from the action bar search. */
    public static ContactsListFragment newInstance(int tab) {
        return newInstance(tab, null, false);
    }

    /** A contact picker with its own search field and a footer for the typed text. */
    public static ContactsListFragment newInstance(int tab, ExtraFooter footer) {
        return newInstance(tab, footer, true);
    }

    /** All contacts, filtered by whoever holds the fragment, with a footer for the filter text. */
    public static ContactsListFragment newInstance(ExtraFooter footer) {
        return newInstance(ContactTabs.ALL, footer, false);
    }

    private static ContactsListFragment newInstance(int tab, ExtraFooter footer, boolean searchField) {
        ContactsListFragment fragment = new ContactsListFragment();
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        args.putParcelable("footer", footer);
        args.putBoolean("search", searchField);
        fragment.setArguments(args);
        return fragment;
    }

    /** Replaces opening the tapped contact. */
    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = new ContactsQuery(getActivity());
        query.filter = filter;
        imageLoader = new ContactPhotoLoader(getActivity(), this,
                ContactPhotoLoader.getListItemHeight(getActivity()));
        imageLoader.setDefaultImage();
        adapter = new ContactsCursorAdapter(getActivity(), imageLoader,
                getResources().getColor(R.color.main_color_contacts), query);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contacts_list_fragment, container, false);
        EditText search = (EditText) view.findViewById(R.id.contacts_list_search);
        if (getArguments().getBoolean("search")) {
            search.setVisibility(View.VISIBLE);
            search.addTextChangedListener(new SearchTextWatcher(this));
        }
        ExtraFooter extraFooter = getArguments().getParcelable("footer");
        if (extraFooter != null) {
            ViewGroup footers = (ViewGroup) view.findViewById(R.id.contacts_list_footer);
            footers.addView(new ListFragmentTitleFooter(getActivity(),
                    R.color.j_contacts_contact_name_color, extraFooter.text));
            footer = new ListFragmentFooter(getActivity(), extraFooter.icon);
            footer.setOnClickListener(new SearchClickListener(this));
            footers.addView(footer);
            footerContainer = footers;
            updateFooter();
        }
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListAdapter(adapter);
        getListView().setOnScrollListener(new ContactsScrollListener(this));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public final void onNumberSelected(String number) {
        number = TextUtils.isEmpty(number) ? null : number;
        if (TextUtils.equals(filter, number)) {
            return;
        }
        filter = number;
        if (query != null) {
            query.filter = number;
        }
        updateFooter();
        if (isAdded()) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    private void updateFooter() {
        if (footer != null) {
            footer.label.setText(filter);
            footerContainer.setVisibility(filter == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(l, v, position, id);
        } else {
            Cursor cursor = (Cursor) adapter.getItem(position);
            ServiceHolder.service.loadContact(Long.valueOf(cursor.getLong(0)), new ContactClickListener(this));
        }
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = ContactsQuery.selection;
        if (getArguments().getInt("tab") == ContactTabs.STARRED) {
            selection += " AND starred=1";
        }
        if (filter == null) {
            return new CursorLoader(getActivity(), ContactsContract.Contacts.CONTENT_URI,
                    ContactsQuery.projection, selection, null, ContactsQuery.sortOrder);
        }
        // Phone rows match the filter by name or by number.
        return new CursorLoader(getActivity(),
                Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(filter)),
                ContactsQuery.phoneProjection, selection, null, ContactsQuery.sortOrder);
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    /**
     * The footer's icon and title, both resource ids.
     */
    public static final class ExtraFooter implements Parcelable {
        final int icon;
        final int text;

        public ExtraFooter(int icon, int text) {
            this.icon = icon;
            this.text = text;
        }

        ExtraFooter(Parcel in) {
            icon = in.readInt();
            text = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(icon);
            out.writeInt(text);
        }

        public static final Parcelable.Creator CREATOR = new ExtraFooterCreator();
    }
}
