/*
 * Camera utilities over the android.hardware.Camera API. They list every camera's preview sizes
 * and frame rates as CameraCapability entries and pick the entry closest to a request. They also
 * open the matching camera, apply the NV21 format, size and fps, and compute the preview and
 * capture rotations. Two settings flags change the rotation math: a tablet flag, read once at
 * construction, and a horizontal flip flag, read on every call.
 */
package com.jalvatra.media.video.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.jalvatra.settings.Settings2;
import com.jalvatra.settings.SettingsHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VippieCameraApi implements VippieCameraUtils {
	private boolean mIsTablet;
	private Settings2 mSettings = SettingsHolder.settings;
	
	public VippieCameraApi() {
		mIsTablet = mSettings.isVideoOrientationFixForTablets();
		Log.i("VippieCamera","VippieCameraApiL9: isTablet: "+mIsTablet);
	}
	
	@Override
	public final List listCapabilities() {
		return enumerateCapabilities();
	}

	@Override
	public final VippieCamera createCamera(SurfaceView preview,CameraCapability capability) {
		if (Camera.getNumberOfCameras()>0) {
			return new CameraCapturer(preview,this,capability);
		} else {
			return new NullCamera();
		}
	}
	
	@Override
	public final void applyCapability(Camera camera,CameraCapability capability) {
		
		Camera.Parameters parameters = camera.getParameters();
		
		parameters.setPreviewFormat(ImageFormat.NV21);
		parameters.setPreviewSize(capability.width, capability.height);
		parameters.setPreviewFrameRate(capability.fps);
		camera.setParameters(parameters);
		
	}

	@Override
	public final  Camera openCamera(CameraCapability capability) {
		
		// Only the front/back choice is honoured. A front request takes the first front-facing
		// camera. Anything else, including a front request on a device without a front camera,
		// opens camera 0.
		int cameraId = 0;
		if (capability.front) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0, n = Camera.getNumberOfCameras(); i < n; ++i) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraId = i;
					break;
				}
			}
		}
		
		// The chosen id is written back into the passed capability, so later rotation calls use
		// the camera that was actually opened.
		if (cameraId != capability.cameraId) {
			capability.cameraId = cameraId;
		}
			
		return Camera.open(cameraId);
	}
	
	@Override
	public final boolean isCameraSwitchAvailable() {
		return (Camera.getNumberOfCameras()>1);
	}
	
	@Override
	public final int computePreviewOrientation(int cameraId,int deviceOrientation) {
		final int degrees;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId,info);
		
		// Here deviceOrientation is a Surface.ROTATION_* constant, not degrees; any other value
		// counts as 0.
		switch(deviceOrientation) {
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
			default: degrees = 0;
		}
		
		// Front camera example: sensor 270 and ROTATION_90 give (270+90)%360 = 0, then 0. With the
		// flip flag the result is (270+270)%360 = 180, then 180.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			
			int result;
			boolean flipped = mSettings.isVideoPreviewHorizontalFlipFix();
			
			if (flipped) {
				result = (info.orientation + (degrees+180)%360) % 360;
			} else {
				result = (info.orientation + degrees) % 360;
			}
			
			result = (360 - result) % 360;  // compensate the mirror
			
			return result;
		} 
		
		else { // back-facing
			
			// Back camera example: sensor 90 and ROTATION_90 give (90-90+360)%360 = 0. Adding 360
			// keeps the dividend non-negative.
			int result = (info.orientation - degrees + 360) % 360;
			return result;
		
		}
	}
	
	@Override
	public final int computeCaptureOrientation(int cameraId,int deviceOrientation) {
		
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Here deviceOrientation is in degrees. Front camera example: sensor 270 and device 90
			// give 180, while the tablet rule gives |(270-90-180)%360| = 0. Math.abs turns a
			// negative remainder positive.
			int result = Math.abs((info.orientation - deviceOrientation)%360);

			if (mIsTablet) {
				result = Math.abs((info.orientation - deviceOrientation - 180)%360);
			} 

			boolean flipped = mSettings.isVideoPreviewHorizontalFlipFix();
			if (flipped) {
				result = (result + 180)%360;
			}

			return result;
			
		} else {
			return (info.orientation + deviceOrientation + 360)%360;
		}
	}
	 	
	private static ArrayList enumerateCapabilities() {
		
		ArrayList deviceCapabilities = new ArrayList();
		
		try {
			// Each camera is opened briefly to read its parameters and then released. An exception
			// anywhere ends the scan and returns whatever was collected so far.
			for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); ++cameraId) {
				
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, info);
				boolean isFront = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
				
				Camera camera = null;
				camera = Camera.open(cameraId);
				Camera.Parameters parameters = camera.getParameters();
				
				// Find all supported video sizes.
				List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
				if (null != supportedSizes) {
				
					ArrayList psizeList = new ArrayList();
					Iterator<Camera.Size> sizes = supportedSizes.iterator();
					while(sizes.hasNext()) {
						final Camera.Size size = sizes.next();
						// These per-size entries carry fps 10. They are kept only when the camera
						// reports no list of frame rates.
						CameraCapability cameraCapability = new CameraCapability(cameraId,isFront,size.width,size.height,10,info.orientation);
						psizeList.add(cameraCapability);
					}
					
					// With a list of frame rates, one entry is added for each size and rate pair;
					// for example, 3 sizes and 2 rates give 6 entries.
					List<Integer> supportedFps = parameters.getSupportedPreviewFrameRates();
					if (supportedFps != null) {
					
						Iterator sizeIter = psizeList.iterator();
					    while (sizeIter.hasNext()) {
					    	
					    	CameraCapability size = (CameraCapability)sizeIter.next();
					        Iterator<Integer> fpsIter = supportedFps.iterator();
					        
					        while (fpsIter.hasNext()) {
					        	
					        	Integer fps = fpsIter.next();
					        	CameraCapability cameraCapability = new CameraCapability(cameraId,isFront,size.width,size.height,fps,size.orientation);
								deviceCapabilities.add(cameraCapability);
					        }
					        
					    }
					} else {
						deviceCapabilities.addAll(psizeList);
					}
				}
				camera.release();
			}
		} catch (Exception e) {
		}
		return deviceCapabilities;
	}
	
	
	
	@Override
	public final CameraCapability findClosestCapability(List capabilities, CameraCapability requestedCapability) {
		// Only entries with the same facing as the request are considered. With no such entry, or
		// with a null list, the request object itself is returned.
		List<CameraCapability> cameraCapabilities = (List<CameraCapability>) capabilities;
		
		if (cameraCapabilities != null) {
			
			int foundIndex = -1;
			
			// The best-so-far starts as an imagined 0x0 at 0 fps, so every delta begins negative;
			// for example, a 352x288@15 request starts at -352, -288 and -15.
			int resWidth = 0;
			int resHeight = 0;
			int fps = 0;
			int minDeltaWidth = resWidth-requestedCapability.width;
			int minDeltaHeight = resHeight-requestedCapability.height;
			int minDeltaFps = fps-requestedCapability.fps;
	
			// Example: a 352x288 request with front sizes 320x240 then 640x480. The first size
			// takes over (-48 beats -288). Then 640x480 wins, because any candidate passes while
			// the best height delta is negative. A later exact 352x288 would win with delta 0.
			for (int i=0; i<cameraCapabilities.size(); i++) {
	
				CameraCapability capability = (CameraCapability) cameraCapabilities.get(i);
				if (capability.front == requestedCapability.front) {
					int newWidth = capability.width;
					int newHeight = capability.height;
					int newFps = capability.fps;
		            int newDeltaWidth = newWidth - requestedCapability.width;
		            int newDeltaHeight = newHeight - requestedCapability.height;
		            int newDeltaFps = newFps - requestedCapability.fps;
		
		            // prefer the smallest height at or above the request, then width, then fps
		            if ((newDeltaHeight >= 0 && newDeltaHeight <= Math.abs(minDeltaHeight)) || (minDeltaHeight < 0 && newDeltaHeight >= minDeltaHeight)) {
		            	
		                if (newDeltaHeight == minDeltaHeight) {
		                	
		                	if ((newDeltaWidth >= 0 && newDeltaWidth <= Math.abs(minDeltaWidth)) || (minDeltaWidth < 0 && newDeltaWidth >= minDeltaWidth)) {
		                		
		                		if (newDeltaWidth == minDeltaWidth && newDeltaHeight == minDeltaHeight) {
		                			
		                			// Example: request 640x480@15 with best 640x480@30 (delta 15).
		                			// A 640x480@20 entry (delta 5) replaces it, but 640x480@10
		                			// (delta -5) does not, because the best delta is non-negative.
		                			if ((newDeltaFps >= 0 && newDeltaFps <= minDeltaFps) || (minDeltaFps < 0 && newDeltaFps >= minDeltaFps)) {
		                				
		                				if (minDeltaFps != newDeltaFps) {
		                					resWidth=capability.width;
		                					resHeight=capability.height;
		                					fps=capability.fps;
		                					minDeltaWidth = newDeltaWidth; 
		                					minDeltaHeight = newDeltaHeight;
		                					minDeltaFps = newDeltaFps;
		                					foundIndex = i;
		                				} else if (capability.height==requestedCapability.height && capability.width==requestedCapability.width && capability.fps >=requestedCapability.fps) {
		                					foundIndex = i;
		                				}
		                				
		                			}
		                			
		                		} else {
		                			resWidth=capability.width;
		                			resHeight=capability.height;
		                			fps=capability.fps;
		                			minDeltaWidth = newDeltaWidth;
		                			minDeltaHeight = newDeltaHeight;
		                			minDeltaFps = newDeltaFps;
		                			foundIndex = i;
		                		}
		                		
		                	}
		                	
		                } else {
		                	resWidth=capability.width;
		                	resHeight=capability.height;
		                	fps=capability.fps;
		                	minDeltaWidth = newDeltaWidth;
		                	minDeltaHeight = newDeltaHeight;
		                	minDeltaFps = newDeltaFps;
		                	foundIndex = i;
		                }
		                
		            }
		            
				}
				
			}
			
			if (foundIndex>=0) {
				return cameraCapabilities.get(foundIndex);
			} else {
				return requestedCapability;
			}
			
		}
		
		return requestedCapability;
	
	}
		
}
