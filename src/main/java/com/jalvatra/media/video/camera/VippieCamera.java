package com.jalvatra.media.video.camera;

/**
 * A camera that records preview frames for its listener.
 */
public interface VippieCamera {
	void startRecording2();

	void stopRecording2();

	void setListener(VippieCameraListener listener);

	void release();
}
