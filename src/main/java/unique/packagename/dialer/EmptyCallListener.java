/*
 * Implements Options with no methods of its own, keeping only the dialpad fragment it was created
 * for.
 */
package unique.packagename.dialer;

import unique.packagename.balance.session.Options;

final class EmptyCallListener implements Options {
	
	final DialpadFragment fragment;

	EmptyCallListener(DialpadFragment parent) {
		this.fragment = parent;
	}
}
