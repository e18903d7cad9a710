/*
 * Gate that must be met before any account is registered.
 */
package com.jalvatra.sip.registration;

public interface RegistrationCondition {

	boolean isMet();

}
