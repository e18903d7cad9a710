/*
 * Lazily created singleton backend. It forwards camera, orientation, network and encoder settings
 * to native methods. Through static callbacks, native code can allocate direct buffers and hand
 * frames back to the render listener.
 */
package com.jalvatra.media.video.backend.webrtc;

import com.jalvatra.media.video.backend.AbstractVideoBackend;

import java.nio.ByteBuffer;

public class VideoEngineWebRTC extends AbstractVideoBackend {

	private static VideoEngineWebRTC sInstance = null;

	VideoEngineWebRTC() {

	}

	/**
	 * The null check and the creation both happen under the class lock, so concurrent first calls
	 * yield one instance.
	 */
	public static VideoEngineWebRTC getInstance() {
		synchronized (VideoEngineWebRTC.class) {
			if (sInstance == null) {
				sInstance = new VideoEngineWebRTC();
			} 
		}
		return sInstance;
	}

	public void switchCamera() {
		switchCameraNative();
	}

	public boolean isCameraSwitchAvailable() {
		return isCameraSwitchAvailableNative();
	}

	public static native void switchCameraNative();
	public static native boolean isCameraSwitchAvailableNative();

	public void setDefaultCamera(boolean isFront) {
		setDefaultCameraNative(isFront);
	}

	public void setDefaultDeviceOrientation(boolean isTablet) {
		setDefaultDeviceOrientationNative(isTablet);
	} 

	public void setInternetConnectionType(boolean isWifi) {
		setInternetConnectionTypeNative(isWifi);
	}

	public static native void setDefaultCameraNative(boolean isFront);
	public static native void setDefaultDeviceOrientationNative(boolean isTablet);
	public static native void setInternetConnectionTypeNative(boolean isWifi);

	public void setVideoSettings(int videoEngineSettings, int videoFrameRate, int maxBitrate, int minBitrate) {
		setVideoEngineSettings(videoEngineSettings, videoFrameRate, maxBitrate, minBitrate);
	}

	public static native void setVideoEngineSettings(int videoEngineSettings, int videoFrameRate, int maxBitrate, int minBitrate);

	/**
	 * A direct buffer is used so that native code can reach its memory; renderVideoFrameCallback
	 * casts it back to ByteBuffer.
	 */
	public static Object allocateByteBuffer(int size){
		return ByteBuffer.allocateDirect(size);
	}

	/**
	 * Static entry point for frames. It goes through getInstance(), so each frame reaches
	 * whichever listener the singleton holds at that moment.
	 */
	public static void renderVideoFrameCallback(Object videoDataBufferResult, int width, int height){
		VideoEngineWebRTC.getInstance().renderVideoFrame((ByteBuffer) videoDataBufferResult, width, height);
	}
}
