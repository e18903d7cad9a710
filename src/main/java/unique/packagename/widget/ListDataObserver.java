/*
 * DataSetObserver that keeps a LinearListView's children in step with its adapter, reusing old
 * child views as convertView when it rebuilds.
 */
package unique.packagename.widget;

import android.database.DataSetObserver;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ListDataObserver extends DataSetObserver {
    final LinearListView owner;
    LinearListView list;

    public ListDataObserver(LinearListView owner, LinearListView owner2) {
        super();
        this.owner = owner;
        list = owner2;
    }

    @Override
    public final void onChanged() {
        // Snapshots the children before removeAllViews below drops them, so they can be offered
        // back to the adapter.
        List<View> cachedViews = new ArrayList<View>(list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            cachedViews.add(list.getChildAt(i));
        }

        Iterator<View> viewCache = cachedViews.iterator();
        list.removeAllViews();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            // Old views are handed back in their old order; once they run out, getView receives
            // null and has to create a new view. Old views beyond the new count are dropped.
            View v = (viewCache.hasNext()) ? viewCache.next() : null;
            v = list.adapter.getView(i, v, list);
            list.addView(v);
        }
        super.onChanged();
    }

    @Override
    public final void onInvalidated() {
        // Clears every child and creates nothing until the next onChanged.
        list.removeAllViews();
        super.onInvalidated();
    }
}
