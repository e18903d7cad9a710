/*
 * Base video backend that stores the Android context and a render listener, hands the camera
 * preview view to the shared CameraPreviewHolder, and wraps raw frame buffers into VideoFrame
 * objects for that listener.
 */
package com.jalvatra.media.video.backend;

import android.content.Context;
import android.view.SurfaceView;

import com.jalvatra.media.video.render.VideoFrame;
import com.jalvatra.media.video.render.VideoRenderListener;
import com.jalvatra.media.video.camera.CameraPreviewHolder;

import java.nio.ByteBuffer;

public abstract class AbstractVideoBackend implements VideoBackend {
	
	protected Context mContext;

	protected VideoRenderListener mVideoRendererListener = null;
	
	public void release() {
		mVideoRendererListener = null;
	}

	@Override
	public void setContext(Context context) {
		mContext = context;
	}
	
	@Override
	public void setVideoRenderListener(VideoRenderListener videoRendererListener) {
		mVideoRendererListener = videoRendererListener;
	}
	
	@Override
	public void setCameraPreview(SurfaceView preview) {
		CameraPreviewHolder.getInstance().setSurfaceView(preview);
	}
	
	/**
	 * Frames that arrive while no listener is set, including after release(), are dropped. Each
	 * frame that is delivered gets a new VideoFrame around the same buffer reference.
	 */
	public void renderVideoFrame(ByteBuffer buffer,int width,int height) {
		if (mVideoRendererListener != null) {
			mVideoRendererListener.renderFrame(new VideoFrame(buffer,width,height));
		}
	}

}
