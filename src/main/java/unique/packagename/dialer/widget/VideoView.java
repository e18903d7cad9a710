/*
 * A SurfaceView that draws decoded video frames from renderFrame: each frame is copied into an
 * RGB_565 bitmap, then drawn centred, rotated and scaled to fit the surface. Surface callbacks
 * track the view size and display rotation, and VideoOrientationListener feeds device orientation
 * through setRotation. The lock object guards size, rotation, scale and drawing. release, run on
 * surface destruction and detach, stops rendering and drops the bitmap and orientation listener;
 * only a later surfaceCreated clears the stopped flag.
 */
package unique.packagename.dialer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalvatra.media.video.render.VideoFrame;
import com.jalvatra.media.video.render.VideoRenderListener;

import java.nio.ByteBuffer;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback, VideoRenderListener
{
	private int viewWidth, viewHeight;
	/**
	 * defaultRotation is the display rotation in degrees; calculatedRotation is the canvas turn
	 * applied when drawing frames.
	 */
	private int defaultRotation, calculatedRotation;
	
	private int frameWidth, frameHeight;
	private Bitmap frameBitmap;

	private SurfaceHolder surfaceHolder;
	private Paint paint;
	private Rect clipRect;
	
	private boolean stopped;
	/**
	 * Cleared when the surface is created or the frame size changes, so renderFrame recomputes
	 * scale before drawing.
	 */
	private boolean scaleValid;
	private float scale = 1;
	private final Object lock = new Object();
	
	private OrientationEventListener orientationListener;
	
	/**
	 * Package-private so VideoOrientationListener can keep the last snapped device orientation
	 * here.
	 */
	int orientation = 0;
	private long lastFrameTime = 0;

	public VideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		setupCallbacks();
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		// In the layout editor no surface callback or orientation sensor is registered.
		if (!isInEditMode())
			setupCallbacks();
		
	}

	private void setupCallbacks()
	{
		getHolder().addCallback(this);
		
		orientationListener = new VideoOrientationListener(this, getContext());
		
		// Enabled only if the sensor can report orientation; otherwise only the display rotation
		// is applied.
		if (orientationListener.canDetectOrientation())
			orientationListener.enable();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		surfaceHolder = holder;
		// Blacks out the new surface until the first frame arrives.
		clearSurface();
		
		// The context must be an Activity or this cast throws.
		Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
		
        switch (display.getRotation())
        {
        case Surface.ROTATION_0:
        	defaultRotation = 0;
        	break;
            
        case Surface.ROTATION_90:
        	defaultRotation = 90;
            break;
                
        case Surface.ROTATION_180:
        	defaultRotation = 180;
            break;
            
        case Surface.ROTATION_270:
        	defaultRotation = 270;
            break;
        
        default:
        	defaultRotation = 0;
        }

        
        // Recomputes the canvas turn from the new display rotation with no device tilt; for
        // example a display at 90 gives (-0 - 90) % 360 = -90.
        setRotation(0);
        
		paint = new Paint();
		paint.setColor(0xFFFFFFFF);
		stopped = false;
		scaleValid = false;
	}

	private void clearSurface() {
		if (surfaceHolder == null)
			return;

		Canvas canvas = surfaceHolder.lockCanvas(null);

		if (canvas != null) {
			canvas.drawRGB(0, 0, 0);
			canvas.save();
			surfaceHolder.unlockCanvasAndPost(canvas);
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		synchronized (lock)
		{
			// Size and scale change together under the lock, so a frame being drawn never sees a
			// half-updated pair.
			viewWidth = width;
			viewHeight = height;
			updateScale();
		}
		
		clearSurface();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		release();
	}

	private void release() {
		synchronized (lock) {
			stopped = true;
			surfaceHolder = null;
			paint = null;
			// Zeroed so the first frame after a new surface allocates a fresh bitmap and
			// recomputes scale.
			frameWidth = frameHeight = 0;
			clipRect = null;
			frameBitmap = null;
			surfaceHolder = null;
			paint = null;
			frameBitmap = null;
			
			// Disabling stops sensor callbacks; surfaceCreated does not recreate the listener, so
			// after release the device tilt no longer changes the view.
			if (orientationListener != null) {
				orientationListener.disable();
				orientationListener = null;
			}
		}
	}

	public void setRotation(int rotation)
	{
		synchronized (lock)
		{
			// Java's % keeps the sign, so the result lies in -359..0; for example a device at 90
			// and display at 0 gives -90, a quarter turn counter-clockwise.
			calculatedRotation = (-rotation - defaultRotation) % 360;
			updateScale();
		}
	}
	
	private void updateScale() {
		// True for a turn of 0 or 180, when the frame's width lies along the view's width; at 90
		// or 270 the view's sides swap.
		boolean rotated = calculatedRotation % 180 == 0;
		int width = rotated ? viewWidth : viewHeight;
		int height = rotated ? viewHeight : viewWidth;

		// Fits inside: start from the width ratio and fall back to the height ratio if the scaled
		// height would overflow. Example: view 640x480 and frame 320x240 give 2; a 320x320 frame
		// would be 640 high, so scale becomes 480/320 = 1.5.
		scale = width * 1f / frameWidth;
		if ((height - (int) (frameHeight * scale)) < 0)
			scale = height * 1f / frameHeight;

		scaleValid = true;
	}

	@Override
	public final void renderFrame(VideoFrame videoFrame)
	{
		Canvas canvas = null;
		SurfaceHolder holder = null;
		
		if (!stopped)
		{
			lastFrameTime = System.currentTimeMillis();
			
			try
			{				
				// A new bitmap is created and the scale recomputed when the frame size changes.
				if (frameWidth != videoFrame.width || frameHeight != videoFrame.height)
				{		
					frameWidth = videoFrame.width;
					frameHeight = videoFrame.height;
					// RGB_565 uses two bytes per pixel, so the copy below expects frames of
					// frameWidth*frameHeight*2 bytes in that layout.
					frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.RGB_565);
					
					scaleValid = false;
				}
				
				if (!scaleValid)
					updateScale();
				
			 	holder = surfaceHolder;
			 	// Returning here still runs finally, which posts nothing because the canvas is
			 	// null.
			 	if (holder == null) return;
			 	canvas = holder.lockCanvas(null);
			 	
			 	if (canvas == null) return;

				synchronized (lock)
				{					
					canvas.drawRGB(0, 0, 0);
					canvas.save();
					// Moves the origin to the view centre so the turn and scale pivot there; the
					// bitmap is then drawn offset by half its size to sit centred.
					canvas.translate(viewWidth / 2, viewHeight / 2);
					if (calculatedRotation != 0)
						canvas.rotate(calculatedRotation, 0, 0);
					canvas.scale(scale, scale);
					
					// Rewinding makes each copy start at the first byte whatever earlier reads
					// left the position at.
					videoFrame.buffer.rewind();
					if (videoFrame.buffer.hasArray())
						frameBitmap.copyPixelsFromBuffer(videoFrame.buffer);
					else {

						// Without a backing array, the bytes are first copied into a heap buffer
						// of equal capacity, which then fills the bitmap.
						ByteBuffer buffer = ByteBuffer
								.allocate(videoFrame.buffer.capacity());
						if (buffer.hasArray()) {
							videoFrame.buffer.get(buffer.array());
							frameBitmap.copyPixelsFromBuffer(buffer);
						}
					}

					canvas.drawBitmap(frameBitmap, -frameWidth / 2,
							-frameHeight / 2, null);
					
					canvas.restore();
					
					if (clipRect != null)
						canvas.drawRect(clipRect, paint);
				}
			}
			catch (Exception e)
			{
				// A failing frame is logged and dropped; rendering continues with the next one.
				Log.e("VideoView", "", e);
			}
			finally
			{
				// A canvas taken with lockCanvas must be posted back, or the surface stays locked
				// and later frames cannot draw.
				if (holder != null && canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Rendering is stopped before the base detach, and the callback is then removed so later
		// surface events no longer reach this view.
		release();
		
		super.onDetachedFromWindow();
		
		getHolder().removeCallback(this);
	}
}
