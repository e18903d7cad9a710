/*
 * A ViewPager that sizes itself to hold the emoticon grid and, on each measure pass, sets its
 * pager adapter's page layout from the available width. Listeners are handed to the adapter and
 * cleared on detach.
 */
package unique.packagename.history.emoticons;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import joinexpress.app.R;

public class HorizontalEmotIconsPicker extends ViewPager {
  private EmotIconsPagerAdapter adapter;

  public HorizontalEmotIconsPicker(Context context) {
    super(context);
    initAdapter(context);
  }

  public HorizontalEmotIconsPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAdapter(context);
  }

  private void initAdapter(Context context) {
    adapter = new EmotIconsPagerAdapter(context);
    setAdapter(adapter);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int height;

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    int idealIconWidth = getResources()
        .getDimensionPixelSize(R.dimen.emot_icons_picker_icon_width);
    int idealIconHeight = getResources()
        .getDimensionPixelSize(R.dimen.emot_icons_picker_icon_height);
    int padding = getResources().getDimensionPixelSize(R.dimen.emot_icons_picker_icon_padding);
    int maxHeight = getResources().getDimensionPixelSize(R.dimen.emot_icons_picker_max_height);

    // Columns are as many padded icon cells as fit the width, with at least one; for example,
    // width 480, icon 32 and padding 4 give blocks of 40 and 12 columns.
    final int blockSize = (padding * 2) + idealIconWidth;
    final int rows = 2;

    int columns = Math.max(1, widthSize / blockSize);
    // totalPages counts the icon rows that all emoticons need, and pagesPerRow, half of that
    // rounded up, is the number of rows on each page: 52 icons in 12 columns need 5 rows, giving 3
    // per page.
    int totalPages = (int) Math.ceil((double) adapter.emoticons.length / columns);
    int pagesPerRow = (int) Math.ceil((double) totalPages / rows);

    // Height is those rows of padded cells plus four paddings, so 3 rows of 40 give 136, and this
    // height is imposed as EXACTLY whatever the parent offers.
    int idealHeight = (padding * 2 + idealIconHeight) * pagesPerRow + padding * 4;
    height = idealHeight;

    super.onMeasure(widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    // Each page holds rows times columns cells, 36 here; pageCount rounds up, so 52 emoticons give
    // one full page and one page of 16.
    adapter.pageSize = pagesPerRow * columns;
    adapter.columns = columns;
    adapter.iconWidth = idealIconWidth;
    adapter.iconHeight = idealIconHeight;
    adapter.padding = padding;
    adapter.pageCount = adapter.emoticons.length / adapter.pageSize;
    if (adapter.emoticons.length % adapter.pageSize > 0) {
      adapter.pageCount++;
    }
    // Notifying makes the pager read the new pageCount and build pages with these sizes.
    adapter.notifyDataSetChanged();
  }

  public void setEmotIconPickedListener(EmotIconPickedListener listener) {
    adapter.listener = listener;
  }

  @Override
  protected void onDetachedFromWindow() {
    // After detach, taps no longer reach the listener.
    adapter.listener = null;
    super.onDetachedFromWindow();
  }
}
