/*
 * Camera whose every method does nothing; VippieCameraApi.createCamera returns it when the device
 * reports no cameras.
 */
package com.jalvatra.media.video.camera;

public final class NullCamera implements VippieCamera {

	public NullCamera() {
		
	}

	@Override
	public final void startRecording2() {
		
	}

	@Override
	public final  void stopRecording2() {
		
	}
	
	@Override
	public final void setListener(VippieCameraListener listener) {
		
	}
	
	@Override
	public final void release() {
		
	}	
}
