/*
 * Runnable that calls handleStopCamera on the controller when it runs on the executor.
 */
package com.jalvatra.media.video.camera;

final class PreviewStopTask implements Runnable {
	
	final VippieCameraController mController;
	
	PreviewStopTask(VippieCameraController controller) {
		mController = controller;
	}
	
	@Override
	public final void run() {
		mController.handleStopCamera();
	}

}
