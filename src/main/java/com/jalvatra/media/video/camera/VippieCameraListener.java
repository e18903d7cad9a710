package com.jalvatra.media.video.camera;

public interface VippieCameraListener {
	void onCameraRecordingStarted(VippieCamera camera);

	void onCameraRecordingStopped(VippieCamera camera);

	void onCapturedFrame(VippieCamera camera, byte[] data, int width, int height, int orientation);
}
