/*
 * A FrameLayout that tells a TouchInterceptor about each touch event routed through
 * onInterceptTouchEvent, without ever taking the event, so children still handle touches as usual.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchInterceptingFrame extends FrameLayout
{
	private TouchInterceptor interceptor;
	
	public TouchInterceptingFrame(Context context)
	{
		super(context);
	}

	public TouchInterceptingFrame(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TouchInterceptingFrame(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (interceptor != null)
			interceptor.onTouchIntercepted();
		
		// Returning false keeps events flowing to the children; the frame only observes.
		return false;
	}
	
	public void setInterceptor(TouchInterceptor interceptor)
	{
		this.interceptor = interceptor;
	}
}
