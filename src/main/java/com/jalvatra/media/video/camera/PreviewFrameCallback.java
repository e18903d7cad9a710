/*
 * Camera preview callback that forwards each frame to the capturer's listener while recording,
 * then hands the buffer back to the camera for reuse.
 */
package com.jalvatra.media.video.camera;

import android.hardware.Camera;

final class PreviewFrameCallback implements Camera.PreviewCallback {
	
	final CameraCapturer mCapturer;

	PreviewFrameCallback(CameraCapturer capturer) {
		mCapturer = capturer;
	}

	@Override
	public final void onPreviewFrame(byte[] data, Camera camera) {
		
		if (mCapturer.mRecording) {
			try {
				mCapturer.mListener.onCapturedFrame(mCapturer,data,mCapturer.mCapability.width,mCapturer.mCapability.height,mCapturer.mFrameRotation);
			} catch (Exception e) {
			}
		}
		
		mCapturer.mCamera.addCallbackBuffer(data);
	}

}
