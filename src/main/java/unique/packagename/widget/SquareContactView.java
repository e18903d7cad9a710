/*
 * ImageView that first measures as usual, then forces a square size by using one of its measured
 * sides for both width and height.
 */
package unique.packagename.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareContactView extends ImageView {

    public SquareContactView(Context context) {
        super(context);
    }

    public SquareContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareContactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Compares the raw measure spec ints, not their sizes: when the width spec is greater the
        // measured height is used, otherwise the measured width.
        int shortestSide = widthMeasureSpec > heightMeasureSpec ? getMeasuredHeight() : getMeasuredWidth();
        setMeasuredDimension(shortestSide, shortestSide);
    }
}
