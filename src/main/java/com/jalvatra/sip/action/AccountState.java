package com.jalvatra.sip.action;

/**
 * Mutable holder shared through AccountStateStore; actions update these fields in place. The
 * toString output leaves out statusMessage.
 */
public final class AccountState {
	/**
	 * Current registration state. 
	 */
	public RegistrationState state = RegistrationState.Unregistered;
	/**
	 * Status code of last registration operation. 
	 */
	public int status;
	/**
	 * Previous status code of last registration operation. 
	 */
	public int previousStatus;
	/**
	 * Last status message. 
	 */
	public String statusMessage;
	
	@Override
	public String toString() {
		return (new StringBuilder())
				.append(String.format("AccountState[state:%s status:%d previous_status:%d]", state, status, previousStatus))
				.toString();
	}
}
