package com.jalvatra.media.video.camera;

import android.hardware.Camera;
import android.view.SurfaceView;

import java.util.List;

/**
 * Camera enumeration, opening and orientation helpers.
 */
public interface VippieCameraUtils {
	List listCapabilities();

	VippieCamera createCamera(SurfaceView preview, CameraCapability capability);

	void applyCapability(Camera camera, CameraCapability capability);

	Camera openCamera(CameraCapability capability);

	boolean isCameraSwitchAvailable();

	int computePreviewOrientation(int cameraId, int deviceOrientation);

	int computeCaptureOrientation(int cameraId, int deviceOrientation);

	CameraCapability findClosestCapability(List capabilities, CameraCapability requestedCapability);
}
