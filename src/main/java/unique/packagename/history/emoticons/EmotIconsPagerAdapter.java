/*
 * Splits the emoticons into pages for a ViewPager, one GridView per page, with one emoticon shown
 * per distinct icon. The owning picker sets the package-visible sizing fields and pageCount while
 * measuring, then notifies this adapter; until then pageCount is 0, so no page is built. Each page
 * gets its own EmotIconGridAdapter over the shared deduplicated array, and a tap on a cell goes to
 * the current listener, if there is one.
 */
package unique.packagename.history.emoticons;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashSet;

// Provides pages for the ViewPager that contains emot icons.
final class EmotIconsPagerAdapter extends PagerAdapter {
  private Context context;
  // dimensions of the images
  int padding, iconWidth, iconHeight;
  int pageSize;
  int columns;
  // Only includes the unique/base emoticons. Needed because some emoticons map
  // to the same icon (e.g. <lol> and <LOL> use same icon just different case).
  Emoticon[] emoticons;
  int pageCount;
  EmotIconPickedListener listener;

  public EmotIconsPagerAdapter(Context context) {
    this.context = context;

    // need to find all the unique resource ids first
    Emoticon[] allEmoticons = EmotIconRegistry.getEmoticons();
    HashSet<Integer> seen = new HashSet<Integer>();
    ArrayList<Emoticon> uniqueEmoticons = new ArrayList<Emoticon>();
    // Keeps the first entry for each drawable id in registry order, so each icon is shown by its
    // first-listed text.
    for (Emoticon emoticon : allEmoticons) {
      Integer resId = emoticon.iconResId;
      if (!seen.contains(resId)) {
        seen.add(resId);
        uniqueEmoticons.add(emoticon);
      }
    }

    emoticons = new Emoticon[uniqueEmoticons.size()];
    uniqueEmoticons.toArray(emoticons);
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    // Pages are keyed by the GridView itself, because instantiateItem returns the page view.
    return view.equals(o);
  }

  @Override
  public int getCount() {
    return pageCount;
  }

  @Override
  public Object instantiateItem(View container, int position) {
    GridView page = new GridView(context);
    page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.FILL_PARENT));

    page.setHorizontalSpacing(0);
    page.setVerticalSpacing(0);
    page.setNumColumns(columns);
    page.setGravity(Gravity.CENTER);
    page.setOnItemClickListener(new EmotIconClickListener());
    page.setPadding(0, 0, 0, 0);

    // Page p starts at p * pageSize, so with pageSize 36, page 1 starts at 36 and its grid adapter
    // trims it to the remaining 16.
    int emotsStartOffset = position * pageSize;
    page.setAdapter(new EmotIconGridAdapter(context, emoticons, emotsStartOffset, pageSize,
        iconWidth, iconHeight, padding));

    ((ViewPager) container).addView(page, 0);
    return page;
  }

  @Override
  public void destroyItem(View container, int position, Object o) {
    ((ViewPager) container).removeView((GridView) o);
  }

  private class EmotIconClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
      // The item comes from the tapped grid's own adapter, which already applies the page offset.
      // The listener is read at tap time, so setting or clearing it later still takes effect.
      Emoticon emoticon = (Emoticon) adapterView.getAdapter().getItem(position);
      if (listener != null) {
        listener.onEmotIconPicked(emoticon);
      }
    }
  }
}
