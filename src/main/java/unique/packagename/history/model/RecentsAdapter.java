/*
 * Fills a list of recent history rows from a cursor, with date header rows between them. Each
 * non-header row's view is made and bound by the renderer that the RendererSource returns for the
 * string in cursor column 3, and that same string gives the row's view type. Header text comes
 * from the timestamp in column 6, shown as a relative time span.
 */
package unique.packagename.history.model;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.a.b.f_2;

import java.util.Date;

import joinexpress.app.R;

import unique.packagename.history.calls.RendererSource;

public final class RecentsAdapter extends com.d.a.a_2 {
	private final int layoutMode;
	public final RendererSource delegate;

	public RecentsAdapter(Context context, f_2 avatarloader,
			int i, RendererSource renderersource) {
		super(context);
		layoutMode = i;
		delegate = renderersource;
		inflater = LayoutInflater.from(context);
		imageLoader = avatarloader;
	}

	private LayoutInflater inflater;
	private f_2 imageLoader;

	protected final Object a(Cursor cursor) {
		// Column 6 is read as milliseconds and compared with now at a minimum resolution of
		// 0x5265c00 ms, which is one day (86,400,000), so spans are counted in days rather than
		// hours or minutes.
		return DateUtils.getRelativeTimeSpanString(cursor.getLong(6), (new Date())
				.getTime(), 0x5265c00L, 0x40000);
	}

	protected final View a(ViewGroup viewgroup) {
		return inflater.inflate(R.layout.date_header, viewgroup, false);
	}

	protected final void a(View view, Object obj) {
		((TextView) view.findViewById(R.id.date_header))
				.setText((String) obj);
	}

	protected final View a(Cursor cursor, ViewGroup viewgroup) {
		return delegate.getRenderer(cursor.getString(3)).newView(inflater, viewgroup,
				imageLoader, cursor, layoutMode);
	}

	protected final void a(View view, Context context, Cursor cursor) {
		delegate.getRenderer(cursor.getString(3))
				.bindView(view, context, cursor, layoutMode);
	}

	public final int getItemViewType(int i) {
		boolean flag = a(i);
		int j;
		// Header rows have no renderer of their own
		if (flag) {
			// -1 is the view type a ListView ignores, so header views are not recycled.
			j = -1;
		} else {
			Cursor cursor = (Cursor) getItem(i);
			j = delegate.getRendererCode(cursor.getString(3));
		}
		return j;
	}

	public final int getViewTypeCount() {
		// Renderer codes from getRendererCode must lie from 0 to one less than this count, as
		// Android requires of view types.
		return delegate.getRenderers().size();
	}
}
