package com.jalvatra.media.video.camera;

import android.util.Log;
import android.view.SurfaceView;

/**
 * Closes the current camera, flips the facing, and reopens with the closest capability for the
 * other side.
 */
final class SwitchCameraTask implements Runnable {

	
	final VippieCameraController mController;

	SwitchCameraTask(VippieCameraController controller) {
		mController = controller;
	}

	@Override
	public final void run() {
		try {
			mController.handleStopCamera();
			// This mutates the shared capability object before the search.
			mController.mLastRequestedCapability.front = !mController.mLastRequestedCapability.front;
			mController.mLastRequestedCapability = mController.mVippieCameraUtils.findClosestCapability(mController.mCameraCapabilities, mController.mLastRequestedCapability);	

			SurfaceView preview = CameraPreviewHolder.getInstance().getSurfaceView();
			if (preview != null) {
				mController.handleStartCamera(preview);
			} else {
				CameraPreviewHolder.getInstance().setBackend(mController);
			}

		} catch (Exception e) {
			Log.e("SwitchCameraTask", "Switching camera failed", e);
		}
	}
	
}
