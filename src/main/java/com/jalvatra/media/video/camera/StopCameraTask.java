/*
 * Runnable queued by stopCapture; it stops and releases the camera on the executor thread.
 */
package com.jalvatra.media.video.camera;

final class StopCameraTask implements Runnable {

	final VippieCameraController mController;

	StopCameraTask(VippieCameraController controller) {
		mController = controller;
	}

	@Override
	public final void run() {
		mController.handleStopCamera();
	}

}
