/*
 * Treats null ids, ids under 15 characters and one fixed id as invalid.
 */
package com.jalvatra.util;

public final class DeviceIdChecker {
	
	public static boolean isInvalidDeviceId(String deviceId) {
		return deviceId == null || deviceId.equals("9774d56d682e549c") || deviceId.length() < 15; 
	}

}
