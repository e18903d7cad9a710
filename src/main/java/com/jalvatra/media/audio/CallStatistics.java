package com.jalvatra.media.audio;

/** 
 * This class stores statistics of a call.
 */
public final class CallStatistics {
	
	/**
	 * Statistics information string.
	 */
	String info;
	
	/** Creates call statistics object with statistics information string. */
	public CallStatistics(String info) {
		// Stored as given, with no copy and no null check.
		this.info = info;
	}
}
