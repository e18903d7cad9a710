/*
 * Binds rows of a contacts cursor to list items, highlights the current search filter inside each
 * name and phone number, and gives fast-scroll sections through an AlphabetIndexer. newView
 * inflates a row and stores its views in a ContactViewHolder tag, and bindView reads that holder
 * back and fills it from the cursor's current row. Matching reads the filter of the shared
 * ContactsQuery on every bind. Cursors must be installed through swapCursor so the indexer follows
 * the same data. The section methods return 0 when no cursor is set or the indexer throws.
 */
package unique.packagename.contacts.view;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.support.v4.widget.CursorAdapter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.Locale;

import joinexpress.app.R;
import unique.packagename.util.ImageLoader;

/**
 * A bridge between our {@link Cursor} containing contacts and our
 * {@link android.widget.ListView}.
 */
public final class ContactsCursorAdapter extends CursorAdapter implements
        SectionIndexer {
    /**
     * Its filter is read at each bind, so a new filter shows only on rows bound after it is set.
     */
    protected ContactsQuery query;
    private AlphabetIndexer indexer;
    private ImageLoader imageLoader;
    private Context context;
    private int highlightColor;
    private LayoutInflater inflater;
    private TextAppearanceSpan highlightSpan;

    public ContactsCursorAdapter(final Context context,
            final ImageLoader imageLoader, final int highlightColor,
            final ContactsQuery query) {
        super(context, null, 0);
        this.context = context;
        this.imageLoader = imageLoader;
        this.highlightColor = highlightColor;
        this.query = query;
        this.inflater = LayoutInflater.from(context);
        final String alphabet = context.getString(R.string.alphabet);
        // Column 3 is the sort-key column in both ContactsQuery projections, so sections follow
        // the cursor's sort order; the cursor starts null and is set in swapCursor.
        this.indexer = new AlphabetIndexer(null, 3, alphabet);
        this.highlightSpan = new TextAppearanceSpan(this.context,
                R.style.searchTextHiglight);
    }

    /**
     * Returns the position of the filter in source, ignoring case in the default locale, or -1
     * when no filter is set or it does not occur; e.g. filter "AN" in "Joan" gives 2.
     */
    private int findMatchIndex(String source) {
        int index = -1;
        if (!TextUtils.isEmpty(this.query.filter)) {
            source = source.toLowerCase(Locale.getDefault());
            index = source.indexOf(this.query.filter.toLowerCase(Locale
                    .getDefault()));
        }
        return index;
    }

    @Override
    public final View newView(final Context context, final Cursor cursor,
            final ViewGroup parent) {
        final View view = this.inflater.inflate(R.layout.contact_listview_item,
                parent, false);
        final ContactViewHolder viewHolder = new ContactViewHolder(this);
        viewHolder.nameView = (TextView) view
                .findViewById(R.id.j_contacts_name);
        viewHolder.descriptionView = (TextView) view
                .findViewById(R.id.j_contacts_description);
        viewHolder.avatarView = (ImageView) view
                .findViewById(R.id.j_contacts_avatar);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public final void bindView(final View view, final Context context,
            final Cursor cursor) {
        final ContactViewHolder viewHolder = (ContactViewHolder) view.getTag();
        String displayName = cursor.getString(1);

        // Set match
        int index = findMatchIndex(displayName);

        if (index == -1) {
            viewHolder.nameView.setText(displayName);
        } else {
            SpannableString spannable = new SpannableString(displayName);
            // The span runs for the filter's length from the match; e.g. "Joan" with filter "oa"
            // highlights characters 1 to 3.
            spannable.setSpan(this.highlightSpan, index, index
                    + this.query.filter.length(), 0);
            viewHolder.nameView.setText(spannable);
        }

        // Only cursors built from phoneProjection have data1 at column 5; in the contact
        // projection that column is contact_status, so the description is cleared instead.
        if ("data1".equals(cursor.getColumnName(5))) {
            String phoneNumber = cursor.getString(5);
            if (phoneNumber != null) {
                // Drops every plus and hyphen, then the branches below cut an international
                // prefix; e.g. "+48-123" becomes "48123", "0048123" becomes "48123", and a null
                // number shows as "0".
                phoneNumber = phoneNumber.replaceAll("[+-]", "");
            }
            if (phoneNumber == null) {
                phoneNumber = "0";
            } else if (phoneNumber.startsWith("+")) {
                phoneNumber = phoneNumber.substring(1);
            } else if (phoneNumber.startsWith("00")) {
                phoneNumber = phoneNumber.substring(2);
            } else if (phoneNumber.startsWith("011")) {
                phoneNumber = phoneNumber.substring(3);
            }

            // Set match
            int matchIndex = findMatchIndex(phoneNumber);

            if (matchIndex == -1) {
                viewHolder.descriptionView.setText(phoneNumber);
            } else {
                SpannableString spannable = new SpannableString(phoneNumber);
                spannable.setSpan(this.highlightSpan, matchIndex, matchIndex
                        + this.query.filter.length(), 0);
                viewHolder.descriptionView.setText(spannable);
            }
        } else {
            viewHolder.descriptionView.setText("");
        }

        // Column 2 holds photo_thumb_uri on Honeycomb and later, otherwise the id column; the
        // loader fills the avatar from that string.
        final String uriString = cursor.getString(2);
        imageLoader.loadImage(uriString, viewHolder.avatarView);
        viewHolder.avatarView.setBackgroundColor(this.highlightColor);
    }

    @Override
    public final Cursor swapCursor(final Cursor cursor) {
        // Keeps the indexer on the same cursor as the adapter so section positions match list
        // rows.
        indexer.setCursor(cursor);
        return super.swapCursor(cursor);
    }

    @Override
    public final int getCount() {
        // Reports an empty list while no cursor has been swapped in.
        return getCursor() == null ? 0 : super.getCount();
    }

    @Override
    public final Object[] getSections() {
        return indexer.getSections();
    }

    @Override
    public final int getPositionForSection(final int sectionIndex) {
        int position = 0;
        if (getCursor() != null) {
            // If the indexer fails while reading the cursor's rows, the exception is swallowed and
            // the first position, 0, is returned.
            try {
                position = indexer.getPositionForSection(sectionIndex);
            } catch (CursorIndexOutOfBoundsException e) {
                // falls back to 0
            }
        }
        return position;
    }

    @Override
    public final int getSectionForPosition(final int position) {
        int section = 0;
        if (getCursor() != null) {
            try {
                section = indexer.getSectionForPosition(position);
            } catch (CursorIndexOutOfBoundsException e) {
                // falls back to 0
            }
        }
        return section;
    }
}
