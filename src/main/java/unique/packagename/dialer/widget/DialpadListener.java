/*
 * Callbacks from Dialpad: a long press on key 1 outside digits-only mode, and each change to the
 * number text.
 */
package unique.packagename.dialer.widget;

public interface DialpadListener
{
	void onOneKeyPressed();
	
	void onNumberChanged(String number);
}
