/*
 * Tracks message-waiting counts parsed from notification bodies, alongside flags and a message
 * list that callers read and set directly. reset clears the client link and zeroes every count and
 * flag, but leaves the message list in place.
 */
package com.jalvatra.sip.mwi;

import android.content.Context;
import android.util.Log;

import com.jalvatra.sip.SipService2;

import java.util.LinkedList;
import java.util.List;

public final class MwiManager {
	public SipService2 sipClient;
	public boolean hasMessages;
	public int newCount;
	public boolean notified;
	public boolean messageWaiting;
	public List messages;
	Context context;
	public int totalCount;

	public MwiManager(Context context) {
		this.context = context;
		messages = new LinkedList();
	}

	public final void reset() {
		sipClient = null;
		for (Object o : messages) {
		}
		hasMessages = false;
		newCount = 0;
		totalCount = 0;
		messageWaiting = false;
		notified = false;
	}

	/**
	 * Reads the first space-separated token after pos + 14 as "new/total". For a token "2/5",
	 * totalCount becomes 5, and the method returns true only if 2 differs from the stored
	 * newCount. The substring runs outside the try, so pos + 14 beyond the body length throws to
	 * the caller.
	 */
	public final boolean parseMwi(int pos, String body) {
		String mwi = body.substring(pos + 14);
		mwi = mwi.trim();
		String[] msgs = mwi.split(" ");

		try {
			// first token holds the "new/total" message counts
			String[] counts = msgs[0].split("/");
			int newCount = Integer.parseInt(counts[0]);
			// totalCount is stored before the change test, so it updates even when the method
			// returns false.
			totalCount = Integer.parseInt(counts[1]);
			if (newCount == this.newCount)
				return false;
			this.newCount = newCount;
			return true;
		} catch (Exception e) {
			Log.e("SipMwiManager", "", e);
		}
		return false;
	}
}
