package com.d.a;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in, written from its callers (RecentsAdapter, HistoryCursorAdapter), for the obfuscated
 * library class com.d.a.a_2, which no registry serves: a cursor adapter that puts a header row
 * before each run of cursor rows sharing one header key (for the app, one day).
 * Subclasses give the key of a row (a(Cursor)), make and fill header views (a(ViewGroup),
 * a(View, Object)) and make and fill row views (a(Cursor, ViewGroup), a(View, Context, Cursor)).
 */
public abstract class a_2 extends BaseAdapter {
    public Context mContext;
    private Cursor cursor;
    /** One entry per list position: the header key of a header row, or the cursor position of a row. */
    private final List<Object> items = new ArrayList<Object>();
    private final List<Boolean> headers = new ArrayList<Boolean>();

    public a_2(Context context) {
        mContext = context;
    }

    protected abstract Object a(Cursor cursor);

    protected abstract View a(ViewGroup parent);

    protected abstract void a(View view, Object key);

    protected abstract View a(Cursor cursor, ViewGroup parent);

    protected abstract void a(View view, Context context, Cursor cursor);

    /** Replaces the cursor, closing the old one, and lays the rows out again under their headers. */
    public void changeCursor(Cursor newCursor) {
        if (cursor != null && cursor != newCursor) {
            cursor.close();
        }
        cursor = newCursor;
        items.clear();
        headers.clear();
        if (cursor != null) {
            Object lastKey = null;
            for (int row = 0; cursor.moveToPosition(row); row++) {
                Object key = a(cursor);
                if (row == 0 || !key.equals(lastKey)) {
                    items.add(key);
                    headers.add(true);
                    lastKey = key;
                }
                items.add(row);
                headers.add(false);
            }
        }
        notifyDataSetChanged();
    }

    /** Whether the list position holds a header. */
    protected boolean a(int position) {
        return headers.get(position);
    }

    public boolean isHeader(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The header key, or the cursor moved to the row. */
    @Override
    public Object getItem(int position) {
        if (a(position)) {
            return items.get(position);
        }
        cursor.moveToPosition((Integer) items.get(position));
        return cursor;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (a(position)) {
            View view = convertView != null ? convertView : a(parent);
            a(view, items.get(position));
            return view;
        }
        cursor.moveToPosition((Integer) items.get(position));
        View view = convertView != null ? convertView : a(cursor, parent);
        a(view, mContext, cursor);
        return view;
    }
}
