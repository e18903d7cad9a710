/*
 * Runnable queued by startCapture; it starts the camera on the controller's executor thread with
 * the given preview view.
 */
package com.jalvatra.media.video.camera;

import android.view.SurfaceView;

final class StartCameraTask implements Runnable {

	final VippieCameraController mController;
	final SurfaceView mSurfaceView;

	StartCameraTask(VippieCameraController controller, SurfaceView surfaceView) {
		mController = controller;
		mSurfaceView = surfaceView;
	}

	@Override
	public final void run() {
		mController.handleStartCamera(mSurfaceView);
	}

}
