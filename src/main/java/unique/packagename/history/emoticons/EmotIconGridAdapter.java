/*
 * Supplies one page of emoticon cells for a GridView. It shows the slice of a shared emoticon
 * array that starts at a given offset and is at most count items long, and renders each item as a
 * padded ImageView of fixed size.
 */
package unique.packagename.history.emoticons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

// Backs a GridView for arrangement of the emoticons
final class EmotIconGridAdapter extends BaseAdapter {
	private int count;
	private int offset;
	private Context context;
	private int iconWidth, iconHeight;
	private int cellWidth, cellHeight;
	private int padding;
	private Emoticon[] emoticons;

	public EmotIconGridAdapter(Context context, Emoticon[] emoticons, int offset, int count,
			int iconWidth, int iconHeight, int padding) {
		this.emoticons = emoticons;
		this.offset = offset;
		this.count = count;
		this.context = context;
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
		this.padding = padding;
		// A cell is the icon plus padding on both sides, so a 32-pixel icon with padding 4 gives a
		// 40-pixel cell.
		cellWidth = padding * 2 + iconWidth;
		cellHeight = padding * 2 + iconHeight;
	}

	@Override
	public int getCount() {
		// The last page may be short: with 52 emoticons, offset 36 and count 36, this returns 16.
		return Math.min(count, emoticons.length - offset);
	}

	@Override
	public Object getItem(int i) {
		int pos = offset + i;
		return emoticons[pos];
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ImageView view;
		// A reused cell may still hold another emoticon's image, so every property is set again
		// below.
		if (convertView != null) {
			view = (ImageView) convertView;
		} else {
			view = new ImageView(context);
		}
		Emoticon emot = (Emoticon) getItem(i);
		view.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellHeight));
		view.setImageResource(emot.iconResId);
		view.setAdjustViewBounds(true);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setPadding(padding, padding, padding, padding);
		return view;
	}
}
