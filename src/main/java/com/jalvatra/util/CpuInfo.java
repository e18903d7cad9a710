/*
 * Plain holder for the processor details that DeviceUtils.getCpuInfo parses.
 */
package com.jalvatra.util;

public final class CpuInfo {
	
	public float bogoMips;
	public boolean hasNeon;
	public int armVersion;
	
}
