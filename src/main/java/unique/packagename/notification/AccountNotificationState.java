/*
 * Mutable holder of the account registration state and title text that the status notification is
 * built from.
 */
package unique.packagename.notification;

import android.content.Context;

public final class AccountNotificationState {
	Context context;
	String message = "";
	int state = 0;

	public AccountNotificationState(Context context) {
		super();
		this.context = context;
	}
}
