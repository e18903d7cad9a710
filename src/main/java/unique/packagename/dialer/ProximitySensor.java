/*
 * Picks how proximity sensing is done during calls. It uses reflection to find PowerManager's
 * proximity wake-lock flag, its release flag and the release(int) method. If all three exist it
 * uses a WakeLockProximityController; otherwise it uses a NoOpProximityController.
 * setProximityEnabled only forwards to the controller chosen at construction.
 */
package unique.packagename.dialer;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ProximitySensor {
	
	private Context context;
	private ProximityController controller;

	public ProximitySensor(Context context) {
		super();
		this.context = context;

		// Use WakeLock-based proximity sensing if possible ...
		boolean proximityAvaliable = true;
		Field proximityScreenOffField = WakeLockProximityController.getProximityScreenOffField();
		Field waitForProximityNegativeField = WakeLockProximityController.getWaitForProximityNegativeField();
		Method releaseMethod = WakeLockProximityController.getReleaseMethod();
		// All three members are needed: the controller creates its lock with the flag and drops it
		// with the release flag through the release method.
		if(proximityScreenOffField == null || waitForProximityNegativeField == null || releaseMethod == null) proximityAvaliable = false;
				
		if(proximityAvaliable) {
			// use WakeLock
			controller = new WakeLockProximityController(this.context);
		} else {
			// noop
			controller = new NoOpProximityController();
		}
	}
	
	public final void setProximityEnabled(boolean enabled) {
		controller.setProximityEnabled(enabled);
 	}
}
