/*
 * Controls one camera for capture. Public calls pick the closest listed capability and queue
 * start, stop and switch work on a single-thread executor, so handleStartCamera and
 * handleStopCamera run in submission order on one thread. When no preview view exists yet, the
 * controller registers with CameraPreviewHolder and starts once a view arrives. Captured frames go
 * to native code only when a native capturer handle was supplied.
 */
package com.jalvatra.media.video.camera;

import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VippieCameraController implements CameraPreviewBackend,VippieCameraListener {

	private static final String TAG = "VippieCamera"; 

	VippieCameraUtils mVippieCameraUtils;
	CameraCapability mLastRequestedCapability;
	List mCameraCapabilities;

	private long mNativeCapturer;
	private boolean mHasNativeCapturer = false; 
	private VippieCamera mVippieCamera;
	private ExecutorService mExecutor;

	public VippieCameraController() {
		init();
	}
	
	public VippieCameraController(long nativeCapturer) {
		mNativeCapturer = nativeCapturer;
		mHasNativeCapturer = true;
		init();
	}
	
	private void init() {
		mVippieCameraUtils = new VippieCameraApi();
		// Default request before any startCapture: front camera, 352x288 at 10 fps.
		mLastRequestedCapability = new CameraCapability(-1,true,352,288,10,270);
		mCameraCapabilities = mVippieCameraUtils.listCapabilities();
		// A single worker thread orders camera open, start, stop and release; the tasks queued
		// here are what touch mVippieCamera.
		mExecutor = Executors.newSingleThreadExecutor();
	}
	
	public synchronized void release() {
		// The stop task is queued before shutdown(), which still lets already queued tasks run, so
		// the camera gets released.
		stopCapture();
		CameraPreviewHolder.getInstance().setBackend(null);
		if (mExecutor != null) {
			mExecutor.shutdown();
			mExecutor = null;
		}
		mVippieCameraUtils = null;
		mLastRequestedCapability = null;
	}
	
	public synchronized void startCapture(boolean isFront, int width, int height, int fps) {
		CameraCapability request = new CameraCapability(-1,isFront,width,height,fps,-1);
		mLastRequestedCapability = mVippieCameraUtils.findClosestCapability(mCameraCapabilities, request);
		
		SurfaceView preview = CameraPreviewHolder.getInstance().getSurfaceView();
		if (preview != null) {
			mExecutor.execute(new StartCameraTask(this,preview));
		} else {
			CameraPreviewHolder.getInstance().setBackend(this);
		}
	}
	
	public synchronized void stopCapture() {
		CameraPreviewHolder.getInstance().setBackend(null);
		mExecutor.execute(new StopCameraTask(this));
	}
	
	public synchronized void switchCamera() {
		mExecutor.execute(new SwitchCameraTask(this));
	}
	
	protected void handleStartCamera(SurfaceView preview) {
		VippieCameraUtils utils;
		CameraCapability capability;
		// The fields are read under the lock because release() may clear them from another thread;
		// a null utils means release ran, so nothing is started.
		synchronized (this) {
			utils = mVippieCameraUtils;
			capability = mLastRequestedCapability;
		}
		// A camera that is already running is kept, so a second start without a stop has no
		// effect.
		if (mVippieCamera == null && utils != null) {
			mVippieCamera = utils.createCamera(preview,capability);
			mVippieCamera.setListener(this);
			mVippieCamera.startRecording2();
		}
	}	
	
	final void handleStopCamera() {
		if (mVippieCamera != null) {
			mVippieCamera.stopRecording2();
			mVippieCamera.release();
			mVippieCamera = null;
		}
	}
	
	public synchronized boolean isCameraSwitchAvailable() {
			return mVippieCameraUtils.isCameraSwitchAvailable();
	}
	
	@Override
	public void onCameraRecordingStarted(VippieCamera camera) {
	}

	@Override
	public void onCameraRecordingStopped(VippieCamera camera) {
	}

	@Override
	public void onCapturedFrame(VippieCamera camera, byte[] data, int width,
			int height, int orientation) {
		if (mHasNativeCapturer) {
			ProvideCameraFrame( data, data.length,width,height, orientation, mNativeCapturer);	
		}
	}
	
	@Override
	public void onCameraPreviewProvided(SurfaceView preview) {
		mExecutor.execute(new PreviewStartTask(this, preview));
	}

	@Override
	public void onCameraPreviewDisabled() {
		mExecutor.execute(new PreviewStopTask(this));
	}

	private native void ProvideCameraFrame(byte[] data, int length, int width, int height, int orientation, long nativeCapturer);
	
}
