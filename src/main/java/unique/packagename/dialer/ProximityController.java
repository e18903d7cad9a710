package unique.packagename.dialer;

/**
 * Turns the screen off while something is near the proximity sensor, as during a call held to the
 * ear.
 */
interface ProximityController {
	void setProximityEnabled(boolean enabled);
}
