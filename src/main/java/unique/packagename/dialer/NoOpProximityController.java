package unique.packagename.dialer;

/**
 * Used where the platform offers no proximity wake lock: the screen is left as it is.
 */
final class NoOpProximityController implements ProximityController {
	@Override
	public final void setProximityEnabled(boolean enabled) {
	}
}
