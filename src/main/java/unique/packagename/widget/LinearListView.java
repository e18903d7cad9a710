/*
 * LinearLayout that builds one child view per adapter item and rebuilds them whenever the adapter
 * reports a change through ListDataObserver.
 */
package unique.packagename.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

public class LinearListView extends LinearLayout {
	
	ListDataObserver observer;
	Adapter adapter;

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		observer = new ListDataObserver(this,this);
	}

	public LinearListView(Context context) {
		super(context);
		observer = new ListDataObserver(this,this);
	}

	public void setAdapter(Adapter adapter) {
		// Unregisters from the old adapter so its changes no longer rebuild this view.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		// A null adapter fails here; callers must pass one.
		adapter.registerDataSetObserver(observer);
		// Builds the children at once instead of waiting for the adapter's first change.
		observer.onChanged();
	}

	public Adapter getAdapter() {
		return adapter;
	}
}
