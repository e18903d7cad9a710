/*
 * Drives the proximity screen-off wake lock through PowerManager members hidden from the public
 * API, reached by reflection. The three static getters look up the flag fields and the
 * release(int) method and return null on failure; ProximitySensor uses that result to decide
 * whether this controller can work. The constructor reads the flag values into static fields and
 * creates one shared static lock. setProximityEnabled acquires the lock on true and releases it
 * with the wait-for-no-proximity flag on false, so the screen turns back on only once nothing is
 * near the sensor.
 */
package unique.packagename.dialer;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class WakeLockProximityController implements ProximityController {

	/**
	 * Static, so all controller instances share one lock. Each constructor call replaces it and
	 * carries any hold over to the new lock.
	 */
	private static PowerManager.WakeLock wakeLock;
	private static Method releaseMethod;
	private static int PROXIMITY_SCREEN_OFF_WAKE_LOCK;
	private static int WAIT_FOR_PROXIMITY_NEGATIVE;
	
	private Context context;
	
	public WakeLockProximityController(Context context) {
		super();
		this.context = context;

		// try to obtain values from PowerManager via reflection
		Field proximityScreenOffField = getProximityScreenOffField();
		if(proximityScreenOffField != null)
		{
			try {    
				// getInt ignores its object argument for a static field. A failed read is logged
				// and leaves the flag at 0.
				PROXIMITY_SCREEN_OFF_WAKE_LOCK = proximityScreenOffField.getInt(PowerManager.class);
			} catch(Exception ex) {
				Log.w("ProximitySensor", "Error while reading flag value: " + ex);
			}
		}

		Field waitForProximityNegativeField = getWaitForProximityNegativeField();
		if(waitForProximityNegativeField != null) 
		{
			try {
				WAIT_FOR_PROXIMITY_NEGATIVE = waitForProximityNegativeField.getInt(PowerManager.class);
			} catch(Exception ex) {
				Log.w("ProximitySensor", "Error while reading flag value: " + ex);
			}
		}

		releaseMethod = getReleaseMethod();
	    PowerManager.WakeLock previousWakeLock = wakeLock;
	    wakeLock = ((PowerManager)  this.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Dialer");
	    // A held lock is handed over to the new one so it can still be released later.
	    if(previousWakeLock != null && previousWakeLock.isHeld()) {
	    	// The new lock is acquired before the old one is released, so the hold never lapses
	    	// during the handover.
	    	wakeLock.acquire();
	    	previousWakeLock.release();
	    }
	}

	@Override
	public final void setProximityEnabled(boolean enabled) {
		if(enabled) {
			// Checking isHeld keeps acquire from stacking, because a reference-counted wake lock
			// needs one release per acquire.
			if(!wakeLock.isHeld())
				wakeLock.acquire();
		} else {
			if(wakeLock.isHeld())
				try {
					// Invoked reflectively so the release flag can be passed; a failure is only
					// logged.
					releaseMethod.invoke(wakeLock, WAIT_FOR_PROXIMITY_NEGATIVE);
				} catch (Exception ex) {
					Log.e("ProximitySensor", "Error while releasing proximity wakelock: " + ex);
				}
		}	
	}

	static Field getProximityScreenOffField() {
		Field proximityScreenOffField = null;
		try {
			proximityScreenOffField = PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
		} catch(Exception ex) {
			Log.w("ProximitySensor", "PROXIMITY_SCREEN_OFF_WAKE_LOCK obtain error: " + ex);
		}
		return proximityScreenOffField;
	}

	static Field getWaitForProximityNegativeField() {
		Field waitForProximityNegativeField = null;
		try {
			// The field looked up is RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY, and its value ends up in
			// WAIT_FOR_PROXIMITY_NEGATIVE.
			waitForProximityNegativeField = PowerManager.class.getDeclaredField("RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY");
		} catch(Exception ex) {
			Log.w("ProximitySensor", "RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY obtain error: " + ex);
		}
		return waitForProximityNegativeField;
	}

	static Method getReleaseMethod() {
		Class[] types = null;
		Method releaseMethod = null;
		try {
			types = new Class[] { Integer.TYPE };
			// Looks up the release(int) overload. If the platform lacks it, the lookup throws, the
			// error is logged and null is returned.
			releaseMethod = PowerManager.WakeLock.class.getMethod("release", types);
		} catch (Exception ex) {
			Log.w("ProximitySensor", "release method obtain error: " + ex);
		}
		return releaseMethod;
	}
	
}
