/*
 * Holds two per-account flags and converts them to and from JSON with keys "0" (registered) and
 * "1" (defaultFlag).
 */
package com.jalvatra.settings;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountParams {

	boolean registered;
	boolean defaultFlag;

	private AccountParams() {
	}

	/**
	 * Both flags start false; the byte argument is not used.
	 */
	AccountParams(byte b) {
		this();
	}
	
	@Override
	public final String toString() {
		return String.format("AccountParams[%s]", toJson());
	}
	
	// json attributes unique shortcuts
	static private String REGISTERED = "0";
	static private String DEFAULT = "1";

	public static AccountParams fromJson(String json) {
		AccountParams params = new AccountParams();
		try {
			JSONObject object = new JSONObject(json);
			Iterator keys = object.keys();
			while (keys.hasNext()) {
				String key = (String)keys.next();
				Object value = object.get(key);
				// Unknown numeric keys are ignored; a non-numeric key or a non-Boolean value
				// throws out of this method, while malformed JSON is logged and yields both flags
				// false.
				switch (Integer.parseInt(key)) {
					case 0: params.registered = (Boolean)value; break;
					case 1: params.defaultFlag = (Boolean)value; break;
				}
			}
		} catch (JSONException e) {
			Log.e("SipAccountsStorage", "", e);
		}
		return params;
	}

	public final String toJson() {
		JSONObject object = new JSONObject();
		try {
			// Only true flags are written, so all-false params give {}.
			if (registered) {
				object.put(REGISTERED, registered);
			}
			if (defaultFlag) {
				object.put(DEFAULT, defaultFlag);
			}
		} catch (JSONException e) {
			Log.e("SipAccountsStorage", "", e);
		}
		return object.toString();
	}

}
