/*
 * Contract for a video backend: it receives an Android context, a camera preview view and a render
 * listener.
 */
package com.jalvatra.media.video.backend;

import android.content.Context;
import android.view.SurfaceView;

import com.jalvatra.media.video.render.VideoRenderListener;

public interface VideoBackend {

	public void setCameraPreview(SurfaceView preview);

	public void setContext(Context context);
	
	public void setVideoRenderListener(VideoRenderListener videoRendererListener);

}
