/*
 * An abstract FrameLayout that, in each constructor, inflates the layout resource named by the
 * subclass into itself as children, so a subclass only supplies the layout id.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class ContentFrameLayout extends FrameLayout
{	
	private final Handler handler = new Handler();
	
	public ContentFrameLayout(Context context)
	{
		super(context);
		
		inflateContent(context);
	}

	public ContentFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		inflateContent(context);
	}

	public ContentFrameLayout(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		
		inflateContent(context);
	}
	
	private void inflateContent(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// getContentLayout is called from inside the superclass constructor chain, before subclass
		// fields are initialized, so an override must return a constant and not read instance
		// state.
		inflater.inflate(getContentLayout(), this);
	}
	
	protected abstract int getContentLayout();
}
