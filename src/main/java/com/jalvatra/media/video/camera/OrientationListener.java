/*
 * Sensor listener that snaps the device tilt to 0, 90 or 270 degrees and recomputes the capturer's
 * frame rotation whenever that value changes.
 */
package com.jalvatra.media.video.camera;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

final class OrientationListener extends OrientationEventListener {

	final CameraCapturer mCapturer;
	
	OrientationListener(CameraCapturer capturer,
			Context context) {
		super(context,SensorManager.SENSOR_DELAY_NORMAL);
		mCapturer = capturer;
	}

	@Override
	public final void onOrientationChanged(int orientation) {
		
		int newOrientation = mCapturer.mDeviceOrientation;
		
		// Negative values mean the orientation is unknown. Angles outside the three windows,
		// including those around 180, keep the previous value; for example, 200 leaves it
		// unchanged.
		if (orientation >= 0) {
			
			if (orientation > 345 || orientation < 15) {
			    newOrientation = 0;
			} else if (orientation > 75 && orientation < 105) {
			    newOrientation = 90;
			} else if (orientation > 255 && orientation < 285) {
			    newOrientation = 270;
			}

			if (newOrientation != mCapturer.mDeviceOrientation) {
				mCapturer.mDeviceOrientation = newOrientation;
				mCapturer.mFrameRotation = mCapturer.mUtils.computeCaptureOrientation(mCapturer.mCapability.cameraId,
						mCapturer.mDeviceOrientation);
			}
			
		}
	}

}
