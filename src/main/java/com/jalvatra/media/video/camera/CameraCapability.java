package com.jalvatra.media.video.camera;

/**
 * One capture mode of a camera: which camera, its size, frame rate and orientation.
 */
public final class CameraCapability {
	public int cameraId;
	public boolean front;
	public int width;
	public int height;
	public int fps;
	public int orientation;

	public CameraCapability(int cameraId, boolean front, int width, int height, int fps, int orientation) {
		this.cameraId = cameraId;
		this.front = front;
		this.width = width;
		this.height = height;
		this.fps = fps;
		this.orientation = orientation;
	}
}
