/*
 * Drives one Android camera for live capture: it opens the camera for a capability, binds the
 * preview to a SurfaceView, and passes each NV21 preview frame and its rotation to a listener.
 * startRecording2 needs the constructor's opened camera; it applies the capability, computes the
 * preview and frame rotations, queues reusable callback buffers and starts the preview.
 * stopRecording2 removes the callbacks, and release() tears everything down. OrientationListener
 * and PreviewFrameCallback read and write its package-visible fields, so mFrameRotation follows
 * device tilt while frames flow.
 */
package com.jalvatra.media.video.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class CameraCapturer implements SurfaceHolder.Callback,VippieCamera {

	protected Camera mCamera;
	protected Context mContext;
	protected SurfaceView mSurfaceView;
	protected CameraCapability mCapability;
	VippieCameraListener mListener;
	boolean mRecording;
	VippieCameraUtils mUtils;
	private OrientationEventListener mOrientationListener;
	private int mDisplayRotation = 0;
	private int mDisplayOrientation = 0;
	/**
	 * Rotation in degrees that is handed along with every captured frame. It is updated on start
	 * and whenever OrientationListener reports a new device orientation.
	 */
	int mFrameRotation = 0;
	/**
	 * Last device orientation in degrees, as set by OrientationListener: 0, 90 or 270.
	 */
	int mDeviceOrientation = 0;
	private int mPreviewBufferSize;
	
	//fields used for synchronization
	private final Object mLock = new Object();
	
	protected CameraCapturer(SurfaceView preview,VippieCameraUtils cameraUtils,CameraCapability capability) {

		
		mSurfaceView = preview;
		mContext = preview.getContext();
		mCapability = capability;	
		mUtils = cameraUtils;
		
		// Registering here lets surfaceCreated and surfaceDestroyed attach and detach the preview
		// as the view's surface comes and goes.
		mSurfaceView.getHolder().addCallback(this);
		try {
			int rotation = ((Activity)mContext).getWindowManager().getDefaultDisplay().getRotation();
			switch (rotation) {
	            case Surface.ROTATION_0: rotation = 0; break;
	            case Surface.ROTATION_90: rotation = 90; break;
	            case Surface.ROTATION_180: rotation = 180; break;
	            case Surface.ROTATION_270: rotation = 270; break;
	            default: rotation = 0; break;
	        }
			mDisplayRotation = rotation;
			// Negated display rotation modulo 360; for example, a display at 90 gives 270.
			// startRecording2 later replaces this value.
			mFrameRotation = (-mDisplayRotation+360)%360;
			mOrientationListener = new OrientationListener(this,mContext);
			if (mOrientationListener.canDetectOrientation()) {
				mOrientationListener.enable();
			}
			// If anything above throws, the exception is swallowed and mCamera may stay null.
			mCamera = mUtils.openCamera(mCapability);
		} catch (Exception e) {
		}
	
	}


	@Override
	public final void release() {
		
		// Stopping first removes the preview callbacks before the camera itself is released.
		stopRecording2();
		if (mOrientationListener != null) {
			mOrientationListener.disable();
			mOrientationListener = null;
		}
		
		mSurfaceView.getHolder().removeCallback(this);
		mSurfaceView = null;
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
		mListener = null;
		
	}

	@Override
	public final void setListener(VippieCameraListener listener) {
		synchronized (mLock) {	
			mListener = listener;
		}
	}
	
	@Override
	public final void startRecording2() {
		synchronized (mLock) {	
			if (!mRecording) {
				try {
					mUtils.applyCapability(mCamera, mCapability);
					int rotation = ((Activity)mContext).getWindowManager().getDefaultDisplay().getRotation();
					mDisplayOrientation =  mUtils.computePreviewOrientation(mCapability.cameraId, rotation);
					mFrameRotation = mUtils.computeCaptureOrientation(mCapability.cameraId, mDeviceOrientation);
					mCamera.setDisplayOrientation(mDisplayOrientation);
					
					// NV21 frames take 12 bits per pixel
					mPreviewBufferSize = mCapability.width*mCapability.height*12/8;
					// Three buffers are queued so the camera can fill one while others are in use.
					// PreviewFrameCallback returns each buffer after its frame is handled.
					mCamera.addCallbackBuffer(new byte[mPreviewBufferSize]);
			        mCamera.addCallbackBuffer(new byte[mPreviewBufferSize]);
			        mCamera.addCallbackBuffer(new byte[mPreviewBufferSize]);
					mCamera.setPreviewCallbackWithBuffer(new PreviewFrameCallback(this));
					mCamera.setPreviewDisplay(mSurfaceView.getHolder());					
					mCamera.startPreview();
					mRecording = true;
					mListener.onCameraRecordingStarted(this);
				} catch (Exception e) {
				}
			}
		}
	}
	
	@Override
	public final void stopRecording2() {
		synchronized (mLock) {	
			try {
				if (mRecording) {
					mCamera.stopPreview();
					mCamera.setErrorCallback(null);
					mCamera.setPreviewCallback(null);
					mCamera.setPreviewCallbackWithBuffer(null);				
					mRecording = false;		
					mListener.onCameraRecordingStopped(this);
				}
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public final synchronized void surfaceChanged(SurfaceHolder holder, int format,	int width, int height) {
	}

	@Override
	public final synchronized void surfaceCreated(SurfaceHolder holder) {
		if (mCamera != null) {
			try {
				mCamera.setPreviewDisplay(holder);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final synchronized void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null){
			try {
				mCamera.setPreviewDisplay(null);
			} catch (Exception e) {
			}
		}
	}

}
