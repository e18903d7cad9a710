package com.jalvatra.pjsip.jni;

/*
 * maps pjsip call state codes to their names
 * */
public final class CallStateNames {
	public static String stateName(int s){
		switch(s){
		case 0 : return "IDLE";
		case 1 : return "CALLING";
		case 2 : return "INCOMING";
		case 3 : return "EARLY";
		case 4 : return "CONNECTING";
		case 5 : return "CONFIRMED";
		case 6 : return "DISCONNECTED";
			// Any code outside 0 to 6 yields "INVALID!!!" instead of throwing.
			default : return "INVALID!!!";
		}
	}
}
