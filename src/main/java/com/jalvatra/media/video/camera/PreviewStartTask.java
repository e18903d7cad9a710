/*
 * Runnable that calls handleStartCamera with a captured preview view, so the start runs on the
 * controller's single executor thread.
 */
package com.jalvatra.media.video.camera;

import android.view.SurfaceView;

final class PreviewStartTask implements Runnable {
	
	final VippieCameraController mController;
	final SurfaceView mSurfaceView;
	
	PreviewStartTask(VippieCameraController controller,SurfaceView surfaceView) {
		mController = controller;
		mSurfaceView = surfaceView;
	}
	
	@Override
	public final void run() {
		mController.handleStartCamera(mSurfaceView);
	}

}
