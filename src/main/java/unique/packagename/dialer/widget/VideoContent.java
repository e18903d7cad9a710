/*
 * Inflates the video layout and links its local camera preview and remote VideoView to an
 * AudioSession. setMediaManager must be called after inflation, since it hands the preview to the
 * session and registers the VideoView as the frame renderer; on detach the preview is withdrawn
 * from the session again.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.jalvatra.sip.media.AudioSession;

import joinexpress.app.R;

public class VideoContent extends ContentFrameLayout
{
	private CameraPreview cameraPreview;
	private VideoView videoView;
	private AudioSession mediaManager;
	private Rect bounds = new Rect();

	public VideoContent(Context context)
	{
		super(context);
	}

	public VideoContent(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public VideoContent(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		
		// In the layout editor the lookups are skipped, so both view fields stay null there.
		if (isInEditMode())
			return;

		cameraPreview = (CameraPreview) findViewById(R.id.video_camera_preview);
		videoView = (VideoView) findViewById(R.id.video_remote);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected int getContentLayout()
	{
		return R.layout.video_content;
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// A null preview tells the camera backend to stop using this screen's view.
		if (mediaManager != null)
			mediaManager.setCameraPreview(null);
	}
	
	public void setMediaManager(AudioSession mediaManager)
	{
		// The argument is dereferenced right away, so it must not be null, and cameraPreview must
		// already be set by onFinishInflate.
		this.mediaManager = mediaManager;
		this.mediaManager.setCameraPreview(cameraPreview);
		// Puts the preview surface above the remote video surface so both SurfaceViews stay
		// visible.
		cameraPreview.setZOrderMediaOverlay(true);	
		this.mediaManager.setVideoRenderListener(videoView);
	}
}
