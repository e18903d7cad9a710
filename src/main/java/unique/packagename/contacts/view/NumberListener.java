/*
 * Declares one callback that receives a selected number as a string.
 */
package unique.packagename.contacts.view;

public interface NumberListener
{
	public void onNumberSelected(String number);
}
