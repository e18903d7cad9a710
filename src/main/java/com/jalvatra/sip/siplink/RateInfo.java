package com.jalvatra.sip.siplink;

/**
 * The three fields of a SIPLINK rate answer, as text.
 */
final class RateInfo {
	final String destination;
	final String rate;
	final String currency;

	RateInfo(String destination, String rate, String currency) {
		this.destination = destination;
		this.rate = rate;
		this.currency = currency;
	}
}
