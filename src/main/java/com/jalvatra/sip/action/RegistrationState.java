package com.jalvatra.sip.action;

/**
 * RegistrationStateAction maps codes only to Registered or Unregistered. UnregisterAccountAction
 * sets Unregistered.
 */
public enum RegistrationState {
	/**
	 * Account is registered.
	 */
	Registered,
	/**
	 * Account is registering.
	 */
	Registering,
	/**
	 * Account is not registered.
	 */
	Unregistered
}
