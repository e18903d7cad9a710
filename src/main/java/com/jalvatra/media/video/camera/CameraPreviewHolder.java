/*
 * Process-wide holder that pairs the current camera preview view with one backend. Whenever either
 * side is set, a non-null backend is told at once whether a preview is available
 * (onCameraPreviewProvided) or not (onCameraPreviewDisabled).
 */
package com.jalvatra.media.video.camera;

import android.view.SurfaceView;

public final class CameraPreviewHolder  {
	private static CameraPreviewHolder sInstance = null;
	
	protected CameraPreviewBackend mBackend = null;
	protected SurfaceView mSurfaceView = null;
	
	public static synchronized CameraPreviewHolder getInstance() {
		if (sInstance == null) {
			sInstance = new CameraPreviewHolder();
		}
		return sInstance;
	}
	
	public final void setSurfaceView(SurfaceView preview) {
		mSurfaceView = preview;
		if (mBackend != null) {
			if (mSurfaceView != null) {
				mBackend.onCameraPreviewProvided(mSurfaceView);
			} else {
				mBackend.onCameraPreviewDisabled();
			}
		}
	}
	
	public final SurfaceView getSurfaceView() {
		return mSurfaceView;
	}
	
	/**
	 * Passing a null backend just detaches the current one, with no callback.
	 */
	public final void setBackend(CameraPreviewBackend backend) {
		mBackend = backend;
		if (mBackend != null) {
			if (mSurfaceView != null) {
				mBackend.onCameraPreviewProvided(mSurfaceView);
			} else {
				mBackend.onCameraPreviewDisabled();
			}
		}
	}
}
