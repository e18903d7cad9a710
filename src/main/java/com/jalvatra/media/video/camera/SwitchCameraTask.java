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
			// The search gets a new request for the other facing, so the listed capability it came
			// from keeps its own facing.
			CameraCapability last = mController.mLastRequestedCapability;
			mController.mLastRequestedCapability = mController.mVippieCameraUtils.findClosestCapability(mController.mCameraCapabilities, new CameraCapability(-1, !last.front, last.width, last.height, last.fps, -1));	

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
