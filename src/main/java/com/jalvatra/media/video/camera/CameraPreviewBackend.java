package com.jalvatra.media.video.camera;

import android.view.SurfaceView;

/**
 * Told when a preview surface for the camera comes and goes.
 */
public interface CameraPreviewBackend {
	void onCameraPreviewProvided(SurfaceView preview);

	void onCameraPreviewDisabled();
}
