/*
 * Static helpers that report device facts: build fields, the app's version name and processor
 * details. Manufacturer and SDK level are read once at class load. getCpuInfo parses /proc/cpuinfo
 * on its first call and caches the result in a static field, even when parsing failed part way.
 */
package com.jalvatra.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

public final class DeviceUtils {

	/** The subject of a log report mail that has none of its own. */
	public static final String MAIL_SUBJECT = "Log report";
	
	private static boolean isSamsung;
	private static CpuInfo cpuInfo;
	
	private static int sdkVersion;
	
	static {
		sdkVersion = Build.VERSION.SDK_INT;
		isSamsung = Build.MANUFACTURER.toLowerCase().equals("samsung");
	}
	
	public static boolean isSamsungOrNexusS() {
		return isSamsung 
				|| Build.MODEL.toLowerCase().contains("nexus s")
				|| Build.MODEL.toLowerCase().contains("nexus s 4g");
	}
	
	public static int getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * Returns an empty string, after logging, when the package lookup fails.
	 */
	public static String getAppVersion(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (Exception e) {
			Log.e("DeviceUtils", "" , e);
		}
		
		return version;
	}
	
	public static CpuInfo getCpuInfo() {
		CpuInfo info = null;
		if(cpuInfo != null) 
			info = cpuInfo;
		else {
			info = new CpuInfo();
			
			FileInputStream input = null;
			try {
				input =  new FileInputStream("/proc/cpuinfo");
				byte[] buffer = new byte[4096];
				
				// Only what a single read returns, at most 4096 bytes, is parsed, and fields found
				// beyond it keep their defaults.
				int offset = input.read(buffer);
				String text = new String(buffer, 0, offset);
				
				int armVersionIndex = text.indexOf("ARMv");
				if(armVersionIndex >= 0) {
					int digitIndex = armVersionIndex + 4;
					// The character right after "ARMv" is read as one digit, so "ARMv7" gives 7.
					int digit = text.charAt(digitIndex) - '0';
					info.armVersion = digit; 
				}
				
				// Any occurrence of "neon" anywhere in the text sets hasNeon.
				int neonIndex = text.indexOf("neon");
				if(neonIndex >= 0) {
					info.hasNeon = true;
				}
				
				int bogomipsIndex = text.indexOf("BogoMIPS");
				if(bogomipsIndex >= 0) {
					try {
							int separatorIndex = text.indexOf(":", bogomipsIndex);
							if(separatorIndex >= 0) {
								int startIndex = separatorIndex + 1;
								// The value runs from after the colon to the line end, so
								// "BogoMIPS : 13.52" gives 13.52; parse errors are logged and
								// leave bogoMips at 0.
								int endIndex = text.indexOf("\n", startIndex);
								
								String strValue = text.substring(startIndex, endIndex).trim();
								info.bogoMips = Float.parseFloat(strValue);
							}
					}
					catch (Exception e) {
						Log.w("DeviceUtils", "Error while parsing cpu mips: " + e);
					}
				}
				
			}
			catch (Exception e) {
				Log.e("DeviceUtils", "" , e);
			}
			finally {
				if(input != null) {
					try {
						input.close();
					} catch (IOException e) {
						Log.e("DeviceUtils", "" , e);
					} 
				}
			}
			
			cpuInfo = info;
		}
		
		return info;
	}
	
	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}
	
	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}
	
	public static String getModel() {
		return Build.MODEL;
	}

	public static String getName() {
		return Build.DEVICE;
	}

}
