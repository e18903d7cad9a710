/*
 * GridView that, once expanded, measures its full content height instead of a bounded one, so it
 * can sit inside a scrolling parent and show every row.
 */
package unique.packagename.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView
{

    boolean expanded = false;

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded)
        {
            // A very large AT_MOST bound lets the grid measure all of its rows rather than only
            // what fits.
            int expandSpec = MeasureSpec.makeMeasureSpec(0xFFFFFF,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Copies the measured height into the layout params so the parent keeps the full
            // height; getLayoutParams must not be null, so the view needs a parent by then.
            params.height = getMeasuredHeight();
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded)
    {
        // Does not request a new layout; the change applies at the next measure pass.
        this.expanded = expanded;
    }
}
