/*
 * Callbacks a phone row fires to call, video-call or message a number.
 */
package unique.packagename.contacts.details;

public interface PhoneActionListener {
	public void onCall(String number, boolean video);
	
	public void onMessage(String number);
}
