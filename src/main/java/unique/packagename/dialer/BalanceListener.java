package unique.packagename.dialer;

import unique.packagename.balance.service.BalanceInfo;
import unique.packagename.billing.balance.BalanceObserver;

final class BalanceListener implements BalanceObserver {
	
	final DialpadFragment fragment;

	BalanceListener(DialpadFragment parent) {
		this.fragment = parent;
	}

	@Override
	public final void onBalanceChanged(final BalanceInfo result) {
		// Registered in onCreateView and removed in onDestroyView, so it only runs while
		// balanceText exists.
		fragment.balanceText.setText(result.name);
	}
}
