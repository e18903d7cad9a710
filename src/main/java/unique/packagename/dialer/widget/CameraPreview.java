/*
 * Sizes a push-buffer SurfaceView once, on the first measure pass, to 3/8 of the offered width at
 * a 4:3 aspect, shrinking to fit the offered height. The result is cached in fields and reused on
 * every later measure.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView
{
	
	/**
	 * Zero means not yet computed; onMeasure fills both once and nothing here resets them.
	 */
	private int width = 0, height = 0;
	
	@SuppressWarnings("deprecation")
	public CameraPreview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setupSurface();
	}
	
	@SuppressWarnings("deprecation")
	public CameraPreview(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setupSurface();
	}
	
	@SuppressWarnings("deprecation")
	private void setupSurface()
	{
		SurfaceHolder holder = getHolder();
		
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (width == 0 || height == 0)
		{
			int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
			int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
			
			// Example: an 800 width spec gives 300 by 225; if the max height is 200, height
			// becomes 200 and width 200*4/3 = 266.
			width = maxWidth * 3 / 8;
			height = width * 3 / 4;
	
			if (height > maxHeight)
			{
				height = maxHeight;
				width = height * 4 / 3;
			}
		}
		
		setMeasuredDimension(width, height);
	}
}
