/*
 * Cursor adapter that builds conversation-style rows and date header text, handing the body of
 * each row to the EventRenderer picked by the cursor's integer column 4. newView wraps the
 * renderer's view in an incoming or outgoing bubble chosen by column 7 and moves the renderer's
 * EventViewHolder onto that outer view. View types combine the renderer code with the direction,
 * so a recycled view matches both.
 */
package unique.packagename.history.view;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.f_2;

import java.util.Date;

import joinexpress.app.R;

import unique.packagename.history.calls.EventRenderer;
import unique.packagename.history.calls.EventRenderers;
import unique.packagename.history.calls.EventViewHolder;

public final class HistoryCursorAdapter extends com.d.a.a_2 {
    /**
     * Stays 0 and is passed as the filter argument to every renderer call.
     */
    private final int filterIndex = 0;
    private f_2 imageLoader;
    private LayoutInflater inflater;
    /**
     *
     * @param context context
     * @param imageLoader loader used for the avatars
     */
    public HistoryCursorAdapter(Context context, f_2 imageLoader) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    @Override
    protected Object a(Cursor item) {

        // Column 6 is read as epoch milliseconds and shown relative to the current time at day
        // granularity, in abbreviated wording.
        CharSequence date_header = DateUtils.getRelativeTimeSpanString(item.getLong(6),
                new Date().getTime(),
                DateUtils.DAY_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE);

        return date_header;
    }

    @Override
    protected View a( ViewGroup parent) {
        return inflater.inflate( R.layout.date_header, parent, false);

    }

    @Override
    protected void a(View view, Object item) {

        ((TextView) view.findViewById(R.id.date_header)).setText((String) item);
    }

    @Override
    protected View a( Cursor cursor, ViewGroup parent) {
        View v;

        // A direction value of 1 selects the incoming layout, and any other value selects
        // outgoing.
        if(cursor.getInt(7) == 1) { // check  it is outgoing or in

            v = inflater.inflate(R.layout.conversation_incoming, null);

        } else {

            v = inflater.inflate(R.layout.conversation_outgoing, null);

        }

        FrameLayout fl = (FrameLayout) v.findViewById(R.id.component);

        EventRenderer renderer = EventRenderers.getRenderer(cursor.getInt(4));

        View i = renderer.newView(inflater, fl, imageLoader,  cursor, filterIndex);

        // The renderer leaves its holder as the tag of its own view. The avatar fields are filled
        // from the outer bubble, and the holder is then re-tagged on that bubble so callers find
        // it there.
        EventViewHolder h = (EventViewHolder) i.getTag();

        h.avatarView = (ImageView) v.findViewById(R.id.avatar);
        h.avatarLoader = imageLoader;

        v.setTag(h);

        return v;
    }

    @Override
    protected void a(View view, Context context, Cursor item) {

        EventRenderers.getRenderer(item.getInt(4)).bindView(view, context, item, filterIndex);

    }

    @Override
    public int getItemViewType(int position) {
        if(a(position)) {
            return -1;
        }

        Cursor i = (Cursor) getItem(position);

        // Each renderer code gets two types, one per direction; for example, code 2 with direction
        // 1 gives type 5.
        return i.getInt(4) * 2 + i.getInt(7);
    }

    @Override
    public int getViewTypeCount() {
        // Follows the two-types-per-renderer scheme plus one extra type; with three renderers the
        // count is 7.
        return EventRenderers.getRenderers().size() * 2 + 1;

    }

}
