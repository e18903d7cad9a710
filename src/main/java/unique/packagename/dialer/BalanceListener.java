/*
 * Shows each balance the service delivers in the dialpad fragment's balance text, writing the
 * result's name field as it arrives.
 */
package unique.packagename.dialer;

import unique.packagename.balance.service.BalanceInfo;

final class BalanceListener implements unique.packagename.balance.service.BalanceListener {
	
	final DialpadFragment fragment;

	BalanceListener(DialpadFragment parent) {
		this.fragment = parent;
	}

	@Override
	public final void onBalanceReceived(final BalanceInfo result) {
		fragment.balanceText.setText(result.name);
	}
}
